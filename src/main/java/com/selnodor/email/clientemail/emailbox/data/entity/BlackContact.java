/*
 * A stored record of one blocked address and when it was added; the primary key is built once in
 * the constructor.
 */
package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * A blocked sender of one account. The key joins the account and the blocked address, so an
 * address is stored once per account.
 */
public class BlackContact {
    public String primaryKey;
    public String blackEmail;
    public String accountEmail;
    public long dateLong;

    public BlackContact(String blackEmail, String accountEmail, long dateLong) {
        this.blackEmail = blackEmail;
        this.accountEmail = accountEmail;
        this.dateLong = dateLong;
        this.primaryKey = accountEmail + "_" + blackEmail;
    }
}
