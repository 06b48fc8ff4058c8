package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * A move or mark that could not reach the server yet, replayed later in createTime order.
 * action holds ActionEmailEnum.getAction().
 */
public class EmailAction {
    public int emailActionID;
    public String emailId;
    public int action;
    public boolean isRead;
    public boolean isFlagged;
    public String fromFolder;
    public String toFolder;
    public long createTime;
    public String accountEmail;
}
