package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * The signature text of one account.
 */
public class Signature {
    public String accountEmail;
    public String signature;
}
