/*
 * Abstract integer source whose subclasses supply raw and bit-limited draws, from which
 * nextIntBetween derives bounded values. The shared default comes from SourceFactory.DEFAULT once,
 * at class initialization, and DELEGATING forwards each call to it.
 */
package random;

import java.io.Serializable;

import platform.SourceFactory;

public abstract class RandomSource {
    public static final DelegatingRandom DELEGATING = new DelegatingRandom();

    private static final RandomSource DEFAULT_SOURCE = SourceFactory.DEFAULT.create();

    public static final RandomSource getDefault() {
        return DEFAULT_SOURCE;
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextRawInt();

    public int nextIntBetween(int origin, int bound) {
        RandomUtils.checkRange(origin, bound);
        int range = bound - origin;
        int result;
        // A non-positive range arises when bound - origin overflows, as for origin -2000000000 and
        // bound 2000000000. Raw ints are then drawn until one lands in [origin, bound).
        if (range <= 0 && range != Integer.MIN_VALUE) {
            boolean inRange;
            do {
                result = nextRawInt();
                inRange = (origin <= result);
                if (inRange) {
                    inRange = (result < bound);
                } else {
                    inRange = false;
                }
            } while (!inRange);
        } else {
            // Power-of-two ranges (8: -8 & 8 == 8) use nextBits. Otherwise k % range is rejected
            // when diff overflows, meaning k lies in the final partial block: range 10 and k
            // 2147483645 give result 5 and a diff past Integer.MAX_VALUE.
            if ((-range & range) == range) {
                result = nextBits(RandomUtils.log2(range));
            } else {
                int diff;
                do {
                    int k = nextRawInt() >>> 1;
                    result = k % range;
                    diff = k - result + range - 1;
                } while (diff < 0);
            }
            result += origin;
        }
        return result;
    }

    public static final class DelegatingRandom extends RandomSource implements Serializable {
        private DelegatingRandom() {
        }

        @Override
        public int nextBits(int bitCount) {
            return RandomSource.getDefault().nextBits(bitCount);
        }

        @Override
        public int nextRawInt() {
            return RandomSource.getDefault().nextRawInt();
        }

        @Override
        public int nextIntBetween(int origin, int bound) {
            return RandomSource.getDefault().nextIntBetween(origin, bound);
        }
    }
}
