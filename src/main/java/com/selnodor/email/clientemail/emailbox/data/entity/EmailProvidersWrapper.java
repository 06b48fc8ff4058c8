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
        private int imapPort;
        private String smtpHostName;
        private int smtpPort;

        public String getImapHostName() {
            return imapHostName;
        }

        // IMAP over TLS; 993 when the entry names no port.
        public int getImapPort() {
            return imapPort > 0 ? imapPort : 993;
        }

        public String getSMTPHostName() {
            return smtpHostName;
        }

        public int getSMTPPort() {
            return smtpPort;
        }
    }
}
