package com.selnodor.email.clientemail.emailbox.data.entity;

import java.util.List;

/**
 * What a fetched mail list is filtered against: the account's blocked senders and the ids of
 * mails already deleted.
 */
public class FilterListEmail {
    public List<BlackContact> blackContacts;
    public List<String> deletedId;

    public void setBlackContacts(List<BlackContact> blackContacts) {
        this.blackContacts = blackContacts;
    }

    public void setDeletedId(List<String> deletedId) {
        this.deletedId = deletedId;
    }
}
