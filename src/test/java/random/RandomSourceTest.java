/*
 * Tests RandomSource.nextIntBetween as a half-open range that includes the lower bound and
 * excludes the upper one. Both the DELEGATING source and ThreadLocalRandomSource must reject empty
 * or reversed ranges.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomSourceTest {

    @Test
    public void nextIntBetweenStaysInRange() {
        // The last two ranges are wider than Integer.MAX_VALUE. For example, MIN_VALUE to
        // MAX_VALUE spans 2^32 − 1, so computing end − start as an int would overflow.
        int[][] ranges = {{0, 8}, {-3, 1}, {0, 10}, {-7, 100}, {Integer.MIN_VALUE, 0}, {Integer.MIN_VALUE, Integer.MAX_VALUE}};
        for (int[] range : ranges) {
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 2000; i++) {
                int value = RandomSource.DELEGATING.nextIntBetween(range[0], range[1]);
                assertTrue(value + " in " + range[0] + ".." + range[1], value >= range[0] && value < range[1]);
                seen.add(value);
            }
            // Small ranges are covered whole.
            if ((long) range[1] - range[0] <= 10) {
                assertEquals(range[1] - range[0], seen.size());
            }
        }
    }

    @Test
    public void emptyRangeIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> RandomSource.DELEGATING.nextIntBetween(5, 5));
        assertThrows(IllegalArgumentException.class, () -> new ThreadLocalRandomSource().nextIntBetween(5, 4));
    }
}
