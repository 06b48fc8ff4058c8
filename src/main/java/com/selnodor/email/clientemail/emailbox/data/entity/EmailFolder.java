package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * A server folder of an account. folderType: 1 inbox, 2 sent, 3 outbox, 4 drafts, 5 spam,
 * 6 trash, 8 any other folder.
 */
public class EmailFolder {
    public String displayName;
    public String parentName;
    public String apiName;
    public String[] attrs;
    public int folderType;

    public EmailFolder() {
    }

    public EmailFolder(String displayName, String parentName, String apiName, String[] attrs, int folderType) {
        this.displayName = displayName;
        this.parentName = parentName;
        this.apiName = apiName;
        this.attrs = attrs;
        this.folderType = folderType;
    }
}
