/*
 * Holds the context it is given until initialize passes it on to AppContext.init.
 */
package app.core;

import android.content.Context;

/**
 * Built by EmailBoxApplication from itself; hands the application context to AppContext, which the
 * static helpers read.
 */
public class ContextInitializer {
    private final Context context;

    public ContextInitializer(Context context) {
        this.context = context;
    }

    /**
     * Must run before any helper that calls AppContext.get, such as FileUtils.getAttachDirectory.
     */
    public void initialize() {
        AppContext.init(context);
    }
}
