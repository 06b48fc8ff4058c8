/*
 * Stores one process-wide Context for helpers that are given none. get fails loudly until init has
 * run.
 */
package app.core;

import android.content.Context;

/**
 * Holds the application context for the static helpers (NetworkUtils, ToastUtils,
 * AppPreferences.getInstance()); EmailBoxApplication sets it in onCreate.
 */
public class AppContext {
    private static Context context;

    public static void init(Context context) {
        // The application context is preferred, so an activity passed here is not held. If there
        // is none, the given context is kept.
        AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        if (context == null) throw new IllegalStateException("AppContext.init was not called");
        return context;
    }
}
