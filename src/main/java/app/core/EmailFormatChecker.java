/*
 * Address checks for sign-in and compose screens. isValid tests the address format, and
 * isInvalidDomain asks ProviderRegistry whether any known provider serves a domain.
 */
package app.core;

import android.util.Patterns;

import app.data.ProviderRegistry;

/**
 * Checks on typed addresses.
 */
public class EmailFormatChecker {

    // Blanks around the address are allowed: a chip's text ends with the space that made it.
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    // A domain no known provider serves, so a provider sign-in cannot reach its servers.
    public static boolean isInvalidDomain(String domain) {
        // Reports true whenever the registry's lookup returns null for the domain.
        return ProviderRegistry.getInstance().findProvider(domain) == null;
    }
}
