package android.scheduler;

import io.reactivex.Scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the thread of the given Handler's Looper.
 */
final class HandlerScheduler extends Scheduler {

    private final Handler handler;

    HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler);
    }

    private static final class HandlerWorker extends Scheduler.Worker {

        private final Handler handler;

        /**
         * volatile so that a dispose on one thread is seen by schedule() running on another.
         */
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");

            // Once disposed, the worker returns at once without posting anything.
            if (disposed) {
                return Disposables.disposed();
            }

            Runnable decoratedTask = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable scheduled =
                new ScheduledRunnable(handler, decoratedTask);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // token for removeCallbacksAndMessages on dispose

            // Negative delays are clamped to zero; e.g. -5 ms is posted with a 0 ms delay.
            handler.sendMessageDelayed(message, Math.max(0L, unit.toMillis(delay)));

            // Checked again after posting. A dispose that runs between the first check and
            // sendMessageDelayed misses this message, so it is removed here.
            if (disposed) {
                handler.removeCallbacks(scheduled);

                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;

            // Drops every pending message whose obj is this worker, which covers every task the
            // worker posted.
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");

        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, decoratedRun);

        // Posted without a token, so the task can only be cancelled one at a time through its own
        // dispose().
        handler.postDelayed(scheduled, Math.max(0L, unit.toMillis(delay)));

        return scheduled;
    }

    /**
     * The posted Runnable is also the handle returned to the caller. dispose() removes it from the
     * Handler if it has not run yet.
     */
    private static final class ScheduledRunnable implements Runnable, Disposable {

        private final Handler handler;
        private final Runnable runnable;

        private volatile boolean disposed;

        ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            // A failure is passed to RxJavaPlugins.onError and then to the thread's uncaught-exception handler
            // instead of being thrown into the Looper.
            try {
                runnable.run();
            } catch (Throwable ex) {
                IllegalStateException err =
                    new IllegalStateException("Fatal Exception thrown on Scheduler.", ex);

                RxJavaPlugins.onError(err);

                Thread thread = Thread.currentThread();

                thread.getUncaughtExceptionHandler().uncaughtException(thread, err);
            }
        }
    }
}
