/*
 * Data object for one mail row, filled by MessageConverter and passed between screens as a
 * Parcelable. Equality and hashing use emailId together with folderName, so the same mail in two
 * folders counts as two rows. The copy constructor and the parcel code both carry every field,
 * including the selection flag. Parcel writing and reading must list the fields in the same order.
 */
package com.selnodor.email.clientemail.emailbox.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.data.AccountManager;

import java.util.ArrayList;

/**
 * One mail in one folder; a row of the Email table keyed by (emailId, folderName). type: 1 a
 * folder list mail, 2 a search result. syncWithServerState: 1 waiting for upload, 2 synced.
 */
public class Email implements Parcelable {
    public String emailId;
    public boolean isUnRead;
    public boolean isFlagged;
    public boolean isContainAttachment;
    public long dateLong;
    /**
     * Starts as an empty string rather than null, unlike the other text fields.
     */
    public String snippet = "";
    public String subject;
    public String accountEmail;
    public String body;
    public String date;
    public String fromAddress;
    public String fromName;
    public long snoozedTime;
    public String folderName;
    public int type;
    public ArrayList<Contact> toAddress;
    public ArrayList<Contact> ccAddress;
    public ArrayList<Contact> bccAddress;
    public ArrayList<EmailAttachmentFile> attachFiles;
    public String emailServerId;
    public int syncWithServerState;
    // Selection in the mail list; not stored.
    public boolean isSelected;

    public Email(String emailId) {
        this.emailId = emailId;
    }

    // A copy with its own lists, so changing the copy's folder or recipients leaves the source as it is.
    public Email(Email other) {
        emailId = other.emailId;
        isUnRead = other.isUnRead;
        isFlagged = other.isFlagged;
        isContainAttachment = other.isContainAttachment;
        dateLong = other.dateLong;
        snippet = other.snippet;
        subject = other.subject;
        accountEmail = other.accountEmail;
        body = other.body;
        date = other.date;
        fromAddress = other.fromAddress;
        fromName = other.fromName;
        snoozedTime = other.snoozedTime;
        folderName = other.folderName;
        type = other.type;
        // The new lists hold the same Contact and EmailAttachmentFile objects, so editing one of
        // those objects in place shows in both mails.
        toAddress = copy(other.toAddress);
        ccAddress = copy(other.ccAddress);
        bccAddress = copy(other.bccAddress);
        attachFiles = copy(other.attachFiles);
        emailServerId = other.emailServerId;
        syncWithServerState = other.syncWithServerState;
        isSelected = other.isSelected;
    }

    private static <T> ArrayList<T> copy(ArrayList<T> list) {
        // Null stays null, so a mail without a recipient list copies without one.
        return list == null ? null : new ArrayList<>(list);
    }

    // The type of this mail's folder in the current account (AccountManager.getFolderType).
    public int getFolderType() {
        // Computed on every call with nothing cached; accountEmail plays no part.
        return AccountManager.getFolderType(folderName);
    }

    // The same row: same emailId in the same folder.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Email)) return false;
        Email other = (Email) o;
        // Other fields are ignored, e.g. a read and an unread copy of the same id in the same
        // folder are equal.
        return TextUtils.equals(emailId, other.emailId) && TextUtils.equals(folderName, other.folderName);
    }

    @Override
    public int hashCode() {
        // Combines both keys as equals does: hash(emailId) * 31 + hash(folderName), with 0 for a
        // null part.
        return (emailId == null ? 0 : emailId.hashCode()) * 31 + (folderName == null ? 0 : folderName.hashCode());
    }

    @SuppressWarnings("unchecked")
    protected Email(Parcel in) {
        emailId = in.readString();
        isUnRead = in.readByte() != 0;
        isFlagged = in.readByte() != 0;
        isContainAttachment = in.readByte() != 0;
        dateLong = in.readLong();
        snippet = in.readString();
        subject = in.readString();
        accountEmail = in.readString();
        body = in.readString();
        date = in.readString();
        fromAddress = in.readString();
        fromName = in.readString();
        snoozedTime = in.readLong();
        folderName = in.readString();
        type = in.readInt();
        // The lists come back through Java serialization, so Contact and EmailAttachmentFile must
        // stay Serializable; a null list stays null.
        toAddress = (ArrayList<Contact>) in.readSerializable();
        ccAddress = (ArrayList<Contact>) in.readSerializable();
        bccAddress = (ArrayList<Contact>) in.readSerializable();
        attachFiles = (ArrayList<EmailAttachmentFile>) in.readSerializable();
        emailServerId = in.readString();
        syncWithServerState = in.readInt();
        // The selection survives a parcel round trip, so a restored list keeps its checked rows.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailId);
        // Each boolean goes as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isUnRead ? 1 : 0));
        dest.writeByte((byte) (isFlagged ? 1 : 0));
        dest.writeByte((byte) (isContainAttachment ? 1 : 0));
        dest.writeLong(dateLong);
        dest.writeString(snippet);
        dest.writeString(subject);
        dest.writeString(accountEmail);
        dest.writeString(body);
        dest.writeString(date);
        dest.writeString(fromAddress);
        dest.writeString(fromName);
        dest.writeLong(snoozedTime);
        dest.writeString(folderName);
        dest.writeInt(type);
        dest.writeSerializable(toAddress);
        dest.writeSerializable(ccAddress);
        dest.writeSerializable(bccAddress);
        dest.writeSerializable(attachFiles);
        dest.writeString(emailServerId);
        dest.writeInt(syncWithServerState);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Email> CREATOR = new Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel in) {
            // Hands off to the protected Parcel constructor, which reads the fields back in write
            // order.
            return new Email(in);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };
}
