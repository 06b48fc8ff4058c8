/*
 * Implements the two RandomSource primitives over a java.util.Random supplied by subclasses,
 * drawing one nextInt per call.
 */
package random;

import java.util.Random;

public abstract class AbstractRandom extends RandomSource {
    @Override
    public int nextBits(int bitCount) {
        return RandomUtils.boundedValue(getRandom().nextInt(), bitCount);
    }

    @Override
    public int nextRawInt() {
        return getRandom().nextInt();
    }

    public abstract Random getRandom();
}
