/*
 * Advances the Robolectric main-looper clock to test the 500 ms window of AppUtils.isFastClick.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Plain Application until EmailBoxApplication compiles (issue 9).
public class AppUtilsTest {

    @Test
    public void clickWithin500msOfTheLastAcceptedIsFast() {
        // Advancing one second first puts the first click clear of any earlier accepted click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppUtils.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(AppUtils.isFastClick());
        // At 500 ms after the accepted click, a click is accepted again. So the rejected click at
        // 499 ms did not restart the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(AppUtils.isFastClick());
    }
}
