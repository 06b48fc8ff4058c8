package com.selnodor.email.clientemail.emailbox.data.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * An image (type 0) or video (type 1) from the MediaStore, offered by the media picker. Newest
 * first in natural order; two entries are the same file when their paths match.
 */
public class MediaObj implements Serializable, Comparable<MediaObj> {
    private int typeFile;
    private String path;
    private String name;
    private long size;
    private long date;
    // Not sent with the picked list: a Bitmap is not Serializable.
    private transient Bitmap thumbnail;
    private boolean select;

    public int getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(int typeFile) {
        this.typeFile = typeFile;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int compareTo(MediaObj other) {
        return Long.compare(other.date, date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaObj && path != null && path.equals(((MediaObj) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
