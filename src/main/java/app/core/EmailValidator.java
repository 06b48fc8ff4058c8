package app.core;

import java.util.Locale;

/**
 * Text helpers for addresses, subjects and messages.
 */
public class EmailValidator {

    // String.format in the default locale.
    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
