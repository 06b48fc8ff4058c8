/*
 * Shows short toasts from any thread using the application context from AppContext, so no Activity
 * is needed. Resource ids are resolved to text first, and the show aliases forward unchanged.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String message) {
        Runnable toast = () -> Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show();
        // Callbacks from worker threads are moved to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
        else new Handler(Looper.getMainLooper()).post(toast);
    }

    public static void showToast(int resId) {
        showToast(AppContext.get().getString(resId));
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void show(int resId) {
        showToast(resId);
    }
}
