package android.scheduler;

import ac.i_2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainThreadScheduler {

    private static final i_2 mainScheduler =
        bc.a_2.d(new Callable<i_2>() {
            @Override
            public i_2 call() {
                return MainHolder.INSTANCE;
            }
        });

    public static i_2 getMainScheduler() {
        return bc.a_2.e(mainScheduler);
    }

    /**
     * Holder idiom: the main-looper Handler is created on first access to INSTANCE, which the JVM
     * initializes once and thread-safely.
     */
    private static final class MainHolder {
        static final i_2 INSTANCE =
            new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
