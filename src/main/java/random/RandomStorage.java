/*
 * Each thread gets its own Random from initialValue, so every thread reads a separate instance.
 */
package random;

import java.util.Random;

/**
 * One java.util.Random per thread, made on the thread's first get().
 */
final class RandomStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
