package android.scheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainThreadSchedulerTest {

    @Test
    public void runsScheduledTaskOnMainLooper() {
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        MainThreadScheduler.getMainScheduler().scheduleDirect(() -> ranOn.set(Looper.myLooper()));
        assertNull(ranOn.get());

        shadowOf(getMainLooper()).idle();
        assertSame(getMainLooper(), ranOn.get());
    }

    @Test
    public void disposedTasksDoNotRun() {
        AtomicBoolean ran = new AtomicBoolean();
        Disposable task = MainThreadScheduler.getMainScheduler().scheduleDirect(() -> ran.set(true));
        Scheduler.Worker worker = MainThreadScheduler.getMainScheduler().createWorker();
        worker.schedule(() -> ran.set(true));

        task.dispose();
        worker.dispose();
        shadowOf(getMainLooper()).idle();

        assertFalse(ran.get());
        assertTrue(task.isDisposed() && worker.isDisposed());
        assertTrue(worker.schedule(() -> ran.set(true)).isDisposed());
    }
}
