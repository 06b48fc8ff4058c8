package com.selnodor.email.clientemail.emailbox.ui.base;

/**
 * Display mode with a fixed integer code: MAIL_DETAIL is 0, LIST_MAIL is 1.
 */
public enum MailDisplayMode {

    /**
     * Display with email’s detail
     */
    MAIL_DETAIL(0),

    /**
     * Display email list
     */
    LIST_MAIL(1);

    private int code;

    private MailDisplayMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
