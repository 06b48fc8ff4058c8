package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * A delete that could not reach the server yet, replayed later in deleteTime order.
 */
public class EmailDelete {
    public int emailDeleteID;
    public String emailId;
    public String accountEmail;
    public String apiFolder;
    public long deleteTime;
}
