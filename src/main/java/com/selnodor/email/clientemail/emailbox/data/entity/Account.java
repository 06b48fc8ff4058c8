/*
 * Holds one signed-in account as a plain data object: identity fields, password and signature, the
 * server names of the inbox, sent, draft, spam and trash folders, and the full folder list. Folder
 * lookups scan listAnotherFolder in order, and the provider is resolved from the address through
 * ProviderRegistry on every call. Equality and hashing use only the address, so two objects for
 * the same mailbox collide in sets and maps whatever their other fields.
 */
package com.selnodor.email.clientemail.emailbox.data.entity;

import android.content.Context;
import android.text.TextUtils;

import app.core.EmailValidator;
import app.data.ProviderRegistry;

import com.selnodor.email.clientemail.emailbox.R;

import java.util.ArrayList;

/**
 * A signed-in mail account: address, sign-in type and password, and the server names of its
 * special folders. listAnotherFolder holds every folder of the account (stored as JSON).
 */
public class Account {
    private String accountEmail;
    private int accountType;
    public long signedInTime;
    private String fullName;
    private String firstName;
    private String lastName;
    private String thumbnailUrl;
    private String password;
    private String signature;
    private String folderNameInbox;
    private String folderNameSent;
    private String folderNameDraft;
    private String folderNameSpam;
    private String folderNameTrash;
    /**
     * May be null before folders are set; getFolderNeed then reports no folder rather than
     * throwing.
     */
    public ArrayList<EmailFolder> listAnotherFolder;

    public Account() {
    }

    public Account(String accountEmail, int accountType) {
        this.accountEmail = accountEmail;
        this.accountType = accountType;
    }

    public static String getSignatureDefault(Context context) {
        // Builds the default signature by formatting the first string resource with the app name
        // and the second resource as arguments through EmailValidator.format.
        return EmailValidator.format(context.getString(R.string.msg_sent_from_email_client_app_0), "Email Box App", context.getString(R.string.msg_sent_from_email_client_app_2));
    }

    // The first folder of the given folderType, or null when the account has none.
    public EmailFolder getFolderNeed(int folderType) {
        if (listAnotherFolder == null) return null;
        // Linear scan in list order: for folder types [1, 3, 3] and folderType 3, the second entry
        // is returned.
        for (EmailFolder folder : listAnotherFolder) {
            if (folder.folderType == folderType) return folder;
        }
        return null;
    }

    // The local outbox (folderType 3) that sign-in adds to the folder list.
    public String getFolderNameOutbox() {
        // Null both when there is no folder list and when no entry has type 3, so callers must
        // check before using the name.
        EmailFolder outbox = getFolderNeed(3);
        return outbox == null ? null : outbox.apiName;
    }

    public EmailProvidersWrapper.Provider getProvider() {
        // Looked up again on each call, so the result follows accountEmail if it is changed;
        // nothing is cached.
        return ProviderRegistry.getInstance().findProvider(accountEmail);
    }

    public String getDisplayInfo() {
        return TextUtils.isEmpty(fullName) ? accountEmail : fullName;
    }

    // Accounts are the same when their addresses are.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Account)) return false;
        // A null address equals only another null address, since TextUtils.equals treats two nulls
        // as equal.
        return TextUtils.equals(accountEmail, ((Account) o).accountEmail);
    }

    @Override
    public int hashCode() {
        // Matches equals: built from the address alone, 0 for a null one, so hashed collections
        // keep one entry per address.
        return accountEmail == null ? 0 : accountEmail.hashCode();
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    /**
     * Changing the address of an Account already held in a HashSet or as a HashMap key leaves it
     * filed under its old hash.
     */
    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFolderNameInbox() {
        return folderNameInbox;
    }

    public void setFolderNameInbox(String folderNameInbox) {
        this.folderNameInbox = folderNameInbox;
    }

    public String getFolderNameSent() {
        return folderNameSent;
    }

    public void setFolderNameSent(String folderNameSent) {
        this.folderNameSent = folderNameSent;
    }

    public String getFolderNameDraft() {
        return folderNameDraft;
    }

    public void setFolderNameDraft(String folderNameDraft) {
        this.folderNameDraft = folderNameDraft;
    }

    public String getFolderNameSpam() {
        return folderNameSpam;
    }

    public void setFolderNameSpam(String folderNameSpam) {
        this.folderNameSpam = folderNameSpam;
    }

    public String getFolderNameTrash() {
        return folderNameTrash;
    }

    public void setFolderNameTrash(String folderNameTrash) {
        this.folderNameTrash = folderNameTrash;
    }
}
