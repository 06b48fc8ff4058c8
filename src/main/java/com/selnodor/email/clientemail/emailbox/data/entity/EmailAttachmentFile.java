package com.selnodor.email.clientemail.emailbox.data.entity;

import java.io.Serializable;

/**
 * An attachment of a mail, stored as JSON in Email.attachFiles. path is the local file to send;
 * pathDownloaded is where a received attachment was saved.
 */
public class EmailAttachmentFile implements Serializable {
    public String name;
    public String path;
    public long size;
    public String pathDownloaded;

    public EmailAttachmentFile() {
    }

    public EmailAttachmentFile(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getPathDownloaded() {
        return pathDownloaded;
    }

    public void setPathDownloaded(String pathDownloaded) {
        this.pathDownloaded = pathDownloaded;
    }
}
