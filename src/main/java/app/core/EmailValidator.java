/*
 * String helpers used for address checks, subject and message assembly, and search matching.
 * Several methods are aliases of another method in this class: isBlank, isValidEmail,
 * formatWithCount, join, isSameQuery and normalizeQuery. Blankness is judged after trimming, while
 * combine skips only null or zero-length parts.
 */
package app.core;

import android.text.TextUtils;
import android.util.Patterns;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Text helpers for addresses, subjects and messages.
 */
public class EmailValidator {

    // Null, empty or only blanks, as isEmpty.
    public static boolean isBlank(String text) {
        return isEmpty(text);
    }

    // String.format in the default locale.
    public static String format(String format, Object... args) {
        // The default locale decides digits and separators, for example in "%,d".
        return String.format(Locale.getDefault(), format, args);
    }

    // Not null, empty or only blanks: "(no subject)" replaces a subject for which it is false.
    public static boolean hasText(String text) {
        return !isEmpty(text);
    }

    // Whether the text is one e-mail address: "a@b.test" yes, "Bob" and null no.
    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    // (2, "files", "3 KB") -> "2 files, 3 KB", as formatSummary.
    public static String formatWithCount(int count, String label, String size) {
        return formatSummary(count, label, size);
    }

    // Null, empty or only blanks.
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    // The non-empty parts separated by single spaces: ("Re:", "Hi") -> "Re: Hi".
    public static String combine(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // TextUtils.isEmpty does not trim, so a part of only blanks is kept, unlike isEmpty.
            if (TextUtils.isEmpty(part)) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String... parts) {
        return combine(parts);
    }

    // The parts run together as they are: ("The address", " <x> is not valid").
    public static String formatMessage(String... parts) {
        // Null parts come out as the text "null", as TextUtils.join writes each element's string
        // form.
        return TextUtils.join("", parts);
    }

    // (3, "files", "3 KB") -> "3 files, 3 KB".
    public static String formatSummary(int count, String label, String size) {
        return count + " " + label + ", " + size;
    }

    public static boolean isEqual(String a, String b) {
        // Null-safe: two nulls are equal, and null never equals a string.
        return TextUtils.equals(a, b);
    }

    public static boolean isSameQuery(String a, String b) {
        return isEqual(a, b);
    }

    // Without accents, so "Đức" and "Duc" match; the case is kept.
    public static String normalize(String text) {
        if (text == null) return "";
        // NFD splits an accented letter into its base letter and combining marks, and \p{M}
        // removes the marks. The letter đ has no such decomposition, so it is replaced on its own.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }

    public static String normalizeQuery(String text) {
        return normalize(text);
    }

    // "Password must have at least" + 4 + "characters" -> "Password must have at least 4 characters".
    public static String formatMinLength(String prefix, int minLength, String suffix) {
        return prefix + " " + minLength + " " + suffix;
    }
}
