/*
 * Supplies AbstractRandom with the Random held by a RandomStorage, fetched on every call and
 * checked to be non-null.
 */
package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomSource extends AbstractRandom {
    private final RandomStorage storage = new RandomStorage();

    @Override
    public Random getRandom() {
        Random random = this.storage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
