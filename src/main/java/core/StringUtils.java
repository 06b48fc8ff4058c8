/*
 * Treats null and zero-length text the same; whitespace counts as content.
 */
package core;

/**
 * Null-safe string checks.
 */
public class StringUtils {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
