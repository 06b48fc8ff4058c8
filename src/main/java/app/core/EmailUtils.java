package app.core;

/**
 * Helpers around addresses.
 */
public class EmailUtils {

    // The text after the first "@" ("example.com" for "a@example.com"); the whole text without one.
    public static String getDomain(String emailAddress) {
        if (emailAddress == null) {
            return "";
        }
        return emailAddress.substring(emailAddress.indexOf('@') + 1);
    }
}
