/*
 * Wraps the "app_preferences" SharedPreferences file in typed getters and setters, one key per
 * setting, each with its own default. The instance is tied to an application context: getInstance
 * builds a new one whenever it is given a different application context. The no-argument form
 * takes the context from AppContext. Setters use apply, so the new value reads back at once while
 * the disk write happens later.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings the screens toggle, kept in SharedPreferences.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // A new application (a new process, or a new test) gets a new instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Throws IllegalStateException before the application context is known.
     */
    public static AppPreferences getInstance() {
        return getInstance(AppContext.get());
    }

    public boolean isNotifyNewMailEnabled() {
        // Notifications for new mail, sound, avatars and resizing default to on; the disturb
        // setting defaults to off.
        return prefs.getBoolean("notify_new_mail", true);
    }

    public void setNotifyNewMailEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify_new_mail", enabled).apply();
    }

    public boolean isNotifySoundEnabled() {
        return prefs.getBoolean("notify_sound", true);
    }

    public void setNotifySoundEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify_sound", enabled).apply();
    }

    public boolean isDisturbNotifyEnabled() {
        return prefs.getBoolean("disturb_notify", false);
    }

    public void setDisturbNotifyEnabled(boolean enabled) {
        prefs.edit().putBoolean("disturb_notify", enabled).apply();
    }

    public boolean isAvatarEnabled() {
        return prefs.getBoolean("avatar", true);
    }

    public void setAvatarEnabled(boolean enabled) {
        prefs.edit().putBoolean("avatar", enabled).apply();
    }

    public boolean isResizeEnabled() {
        return prefs.getBoolean("resize", true);
    }

    public void setResizeEnabled(boolean enabled) {
        prefs.edit().putBoolean("resize", enabled).apply();
    }

    /**
     * Mails opened since the last interstitial; starts at 1, so the fifth open shows one.
     */
    public int getAdsCount() {
        // A value never stored reads as 1. Counting, resetting and showing the ad are left to the
        // callers of setAdsCount.
        return prefs.getInt("ads_count", 1);
    }

    public void setAdsCount(int count) {
        prefs.edit().putInt("ads_count", count).apply();
    }
}
