package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple values kept in the app's shared preferences, stored by their runtime type.
 */
public class PrefsUtils {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("emailbox_prefs", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    /**
     * Returns the stored value, or defaultValue when the key was never written.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        Object value = getPrefs(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
