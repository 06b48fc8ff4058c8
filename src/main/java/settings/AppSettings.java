/*
 * Eager singleton whose preferences stay null until load runs. load needs AppContext.get to be set
 * already.
 */
package settings;

import app.core.AppContext;
import app.core.AppPreferences;

/**
 * App-wide settings; load() reads the stored preferences once the app context is set.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private AppPreferences preferences;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void load() {
        preferences = AppPreferences.getInstance(AppContext.get());
    }

    public AppPreferences getPreferences() {
        return preferences;
    }
}
