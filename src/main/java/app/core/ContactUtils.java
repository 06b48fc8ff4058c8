package app.core;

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
