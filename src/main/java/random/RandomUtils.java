/*
 * Bit helpers for bounded random ints and range checks.
 */
package random;

final class RandomUtils {
    /**
     * The upper bitCount bits of random, as a value in [0, 2^bitCount); 0 when bitCount is 0.
     */
    static int boundedValue(int random, int bitCount) {
        // Example: bitCount 3 keeps the top 3 bits, giving 0 to 7. The mask -bitCount >> 31 is all
        // ones for bitCount 1 to 32 and 0 for bitCount 0. For bitCount 0, a shift by 32 leaves
        // random unchanged, so the mask is what makes the result 0.
        return (random >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    static void checkRange(int origin, int bound) {
        if (bound <= origin) {
            throw new IllegalArgumentException("Random range is empty: [" + origin + ", " + bound + ").");
        }
    }

    static int log2(int value) {
        // Floor of log2 for positive values: 8 and 10 both give 3, and 0 gives -1.
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}
