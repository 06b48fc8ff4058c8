/*
 * Supplies the Scheduler for the main Looper, a HandlerScheduler held in MainHolder that is
 * registered once through RxAndroidPlugins.initMainThreadScheduler.
 */
package android.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainThreadScheduler {

    private static final Scheduler mainScheduler =
        RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
            @Override
            public Scheduler call() {
                return MainHolder.INSTANCE;
            }
        });

    public static Scheduler getMainScheduler() {
        // Each call goes through onMainThreadScheduler, so a plugin hook can swap the scheduler.
        return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }

    private static final class MainHolder {
        static final Scheduler INSTANCE =
            new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
