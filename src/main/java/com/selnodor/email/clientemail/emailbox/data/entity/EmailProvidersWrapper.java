package com.selnodor.email.clientemail.emailbox.data.entity;

import java.util.List;

/**
 * The provider list read from providers.json (or EmailServiceProviders.providers) by Gson.
 */
public class EmailProvidersWrapper {
    private List<Provider> providers;

    public List<Provider> getProviders() {
        return providers;
    }

    /**
     * One mail provider. domainMatch entries are domains with their dots escaped ("outlook\\.com").
     */
    public static class Provider {
        public String id;
        public String displayName;
        public List<String> domainMatch;
        private String imapHostName;
        private String smtpHostName;
        private int smtpPort;

        public String getImapHostName() {
            return imapHostName;
        }

        public String getSMTPHostName() {
            return smtpHostName;
        }

        public int getSMTPPort() {
            return smtpPort;
        }
    }
}
