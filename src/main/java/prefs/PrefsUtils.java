/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the value's runtime
 * class and applies the change. get reads through getAll, so one generic method serves every type.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Loose key/value flags (for example "KEY_APP_IS_UNLOCKED") in SharedPreferences.
 */
public class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs_utils", Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String; any other value is stored as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null value reaches putString as null, which SharedPreferences treats as removing the
        // key. apply updates memory at once and writes to disk later.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    /**
     * Reads the value of the default's type; defaultValue when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        Object value = prefs(context).getAll().get(key);
        // The cast is unchecked: an Integer read with a String default throws ClassCastException
        // where the caller uses the result, not here.
        return value != null ? (T) value : defaultValue;
    }
}
