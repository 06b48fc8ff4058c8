package app.core;

import android.util.Patterns;

import app.data.ProviderRegistry;

/**
 * Checks on typed addresses.
 */
public class EmailFormatChecker {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // A domain no known provider serves, so a provider sign-in cannot reach its servers.
    public static boolean isInvalidDomain(String domain) {
        return ProviderRegistry.getInstance().findProvider(domain) == null;
    }
}
