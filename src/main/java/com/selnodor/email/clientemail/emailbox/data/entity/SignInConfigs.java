package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * IMAP/SMTP settings of a mail domain, as the config server sends them (field names are the
 * JSON keys) and as they are cached in Paper. smtp_start_tls "1" means STARTTLS.
 */
public class SignInConfigs {
    public String domain;
    public String imap_host;
    public String imap_port;
    public String imap_ssl;
    public String smtp_host;
    public String smtp_port;
    public String smtp_start_tls;

    public SignInConfigs(String domain, String imap_host, String imap_port, String imap_ssl,
                         String smtp_host, String smtp_port, String smtp_start_tls) {
        this.domain = domain;
        this.imap_host = imap_host;
        this.imap_port = imap_port;
        this.imap_ssl = imap_ssl;
        this.smtp_host = smtp_host;
        this.smtp_port = smtp_port;
        this.smtp_start_tls = smtp_start_tls;
    }
}
