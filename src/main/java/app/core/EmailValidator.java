package app.core;

import java.util.Locale;

/**
 * Text helpers for addresses, subjects and messages.
 */
public class EmailValidator {

    // isValid and isBlank both answer "is empty": null, empty or only blanks.
    public static boolean isValid(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isBlank(String text) {
        return isValid(text);
    }

    // String.format in the default locale.
    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    // Null, empty or only blanks.
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    // "Password must have at least" + 4 + "characters" -> "Password must have at least 4 characters".
    public static String formatMinLength(String prefix, int minLength, String suffix) {
        return prefix + " " + minLength + " " + suffix;
    }
}
