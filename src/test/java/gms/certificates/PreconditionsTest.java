/*
 * Checks Preconditions against its thread and null rules. checkMainThread passes on the test
 * thread but throws IllegalStateException with the caller's message on any other thread, and
 * checkNotNull throws NullPointerException with its message only on null.
 */
package gms.certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreconditionsTest {

    @Test
    public void checkMainThreadFailsOffTheMainThread() throws Exception {
        // Robolectric runs the test body on its main thread, so this call must not throw.
        Preconditions.checkMainThread("main");
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        thread.start();
        thread.join();
        // If nothing was thrown, failure is still null and this line fails with a
        // NullPointerException.
        assertEquals(IllegalStateException.class, failure.get().getClass());
        assertEquals("#008 Must be called on the main UI thread.", failure.get().getMessage());
    }

    @Test
    public void checkNotNullThrowsWithTheMessage() {
        Preconditions.checkNotNull("", "unused");
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNull(null, "Context cannot be null."));
        assertEquals("Context cannot be null.", e.getMessage());
    }
}
