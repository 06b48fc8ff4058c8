package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * The built-in provider list, used when the providers.json asset cannot be read. Same format as
 * the asset.
 */
public class EmailServiceProviders {
    public static String providers = "{\"providers\": ["
            + "{\"id\": \"outlook\", \"displayName\": \"Outlook\", \"domainMatch\": [\"outlook\\\\.com\"], \"imapHostName\": \"outlook.office365.com\", \"smtpHostName\": \"smtp.office365.com\", \"smtpPort\": 587},"
            + "{\"id\": \"hotmail\", \"displayName\": \"Hotmail\", \"domainMatch\": [\"hotmail\\\\.com\", \"live\\\\.com\", \"msn\\\\.com\"], \"imapHostName\": \"outlook.office365.com\", \"smtpHostName\": \"smtp.office365.com\", \"smtpPort\": 587},"
            + "{\"id\": \"exchange\", \"displayName\": \"Exchange\", \"domainMatch\": [\"office365\\\\.com\", \"onmicrosoft\\\\.com\"], \"imapHostName\": \"outlook.office365.com\", \"smtpHostName\": \"smtp.office365.com\", \"smtpPort\": 587},"
            + "{\"id\": \"yandex\", \"displayName\": \"Yandex\", \"domainMatch\": [\"yandex\\\\.com\", \"yandex\\\\.ru\", \"ya\\\\.ru\"], \"imapHostName\": \"imap.yandex.com\", \"smtpHostName\": \"smtp.yandex.com\", \"smtpPort\": 465},"
            + "{\"id\": \"gmail\", \"displayName\": \"Gmail\", \"domainMatch\": [\"gmail\\\\.com\", \"googlemail\\\\.com\"], \"imapHostName\": \"imap.gmail.com\", \"smtpHostName\": \"smtp.gmail.com\", \"smtpPort\": 465},"
            + "{\"id\": \"yahoo\", \"displayName\": \"Yahoo\", \"domainMatch\": [\"yahoo\\\\.com\"], \"imapHostName\": \"imap.mail.yahoo.com\", \"smtpHostName\": \"smtp.mail.yahoo.com\", \"smtpPort\": 465}"
            + "]}";
}
