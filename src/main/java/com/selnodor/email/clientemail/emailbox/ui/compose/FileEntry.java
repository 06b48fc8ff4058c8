/*
 * Captures a File's name, absolute path, type, timestamp and length when built. For a directory it
 * also counts the children that are readable and not hidden. Entries order by name, ignoring case,
 * and selected is a flag that callers toggle.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import java.io.File;

public class FileEntry implements Comparable<FileEntry> {
    public int childCount = 0;
    private String name;
    private long lastModified;
    private long size;
    private boolean directory;
    private String path;
    private boolean selected;

    public FileEntry(File file) {
        // A null file leaves every field at its default, including a null name that makes
        // compareTo throw.
        if (file != null) {
            name = file.getName();
            path = file.getAbsolutePath();
            directory = file.isDirectory();
            lastModified = file.lastModified();
            size = file.length();
            if (file.isDirectory()) {
                countReadableChildren(file);
            }
        }
    }

    public int compareTo(FileEntry other) {
        // Only this entry's name is checked; a null name on other throws NullPointerException at
        // toLowerCase.
        if (name != null) {
            return this.name.toLowerCase().compareTo(other.getName().toLowerCase());
        }
        throw new IllegalArgumentException();
    }

    /**
     * Example: three children, one hidden and one unreadable, give a childCount of 1; a directory
     * that cannot be listed gives 0.
     */
    public void countReadableChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            childCount = 0;
            return;
        }
        int count = 0;
        for (File child : children) {
            if (child.canRead() && !child.isHidden()) {
                count++;
            }
        }
        childCount = count;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
