package random;

import checks.Preconditions;

import java.util.Random;

public final class ThreadLocalRandomSource extends AbstractRandom {
    private final RandomStorage storage = new RandomStorage();

    @Override
    public Random getRandom() {
        // The stored value is untyped; a null fails the check before the cast.
        Object random = this.storage.get();
        Preconditions.checkNotNull(random, "implStorage.get()");
        return (Random) random;
    }
}
