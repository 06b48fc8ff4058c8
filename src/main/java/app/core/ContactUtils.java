package app.core;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.Toast;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;
import io.paperdb.Paper;

/**
 * Helpers around contacts and the per-domain sign-in settings.
 */
public class ContactUtils {

    /**
     * The IMAP/SMTP settings cached for the address's domain (Paper key "KEY_CONFIG_SIGNIN" +
     * domain, written by the sign-in screen), or null.
     */
    public static SignInConfigs getSavedConfigs(String emailAddress) {
        String domain = emailAddress.substring(emailAddress.indexOf('@') + 1);
        return Paper.book().read("KEY_CONFIG_SIGNIN" + domain, null);
    }

    public static SignInConfigs getSignInConfigs(String emailAddress) {
        return getSavedConfigs(emailAddress);
    }

    // Date and time as the device shows them, e.g. "Jan 5, 2024, 10:30".
    public static String formatDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    // A mail body as a page that fits the screen's width.
    public static String prepareHtml(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
