package app.core;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.mail.internet.MimeUtility;

import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;

import io.paperdb.Paper;

/**
 * Helpers around contacts and the per-domain sign-in settings.
 */
public class ContactUtils {

    /**
     * A mail time for lists: the time of day for today, the day and month for this year, else
     * the full date.
     */
    public static String formatDate(Context context, long dateLong) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateLong);
        if (now.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
            return DateFormat.getDateFormat(context).format(date.getTime());
        }
        if (now.get(Calendar.DAY_OF_YEAR) != date.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("d MMM", Locale.getDefault()).format(date.getTime());
        }
        return DateFormat.getTimeFormat(context).format(date.getTime());
    }

    // An attachment file name with its RFC 2047 encoded words decoded; "" for null.
    public static String decodeFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        try {
            return MimeUtility.decodeText(fileName);
        } catch (UnsupportedEncodingException e) {
            return fileName;
        }
    }

    /**
     * The IMAP/SMTP settings cached for the address's domain (Paper key "KEY_CONFIG_SIGNIN" +
     * domain, written by the sign-in screen), or null.
     */
    public static SignInConfigs getSavedConfigs(String emailAddress) {
        String domain = emailAddress.substring(emailAddress.indexOf('@') + 1);
        return Paper.book().read("KEY_CONFIG_SIGNIN" + domain, null);
    }

    /**
     * Whether usage events go to analytics: on unless the setting "KEY_ANALYTICS_ENABLED" is off.
     */
    public static boolean isAnalyticsEnabled() {
        return Paper.book().read("KEY_ANALYTICS_ENABLED", Boolean.TRUE);
    }

    public static SignInConfigs getSignInConfigs(String emailAddress) {
        return getSavedConfigs(emailAddress);
    }
}
