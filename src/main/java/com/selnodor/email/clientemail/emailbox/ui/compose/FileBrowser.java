/*
 * Browses storage one directory at a time and reports each listing to a FileListListener.
 * showRoots lists the secondary and primary storage roots. enterDirectory opens an entry, and goUp
 * moves to the parent, or back to the root listing when at either root. The same entries list is
 * cleared and refilled on each load, so a listener that keeps it sees it change. goUp needs
 * currentDir, which enterDirectory sets.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import core.StorageUtils;

import android.os.Environment;
import android.text.TextUtils;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileBrowser {
    private File externalRoot;
    private ArrayList<FileEntry> entries = new ArrayList<>();
    private FileListListener listener;
    private boolean atRoot;
    private File currentDir;
    private File secondaryRoot;

    /**
     * An unreadable or missing directory makes listFiles return null, which gives an empty
     * listing.
     */
    private void loadDirectory(File dir) {
        entries.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                entries.add(new FileEntry(f));
            }
        }
        if (listener != null) {
            Collections.sort(entries);
            listener.onDirectoryLoaded(entries, dir.getAbsolutePath());
        }
    }

    public void goUp() {
        if (currentDir.equals(externalRoot) || currentDir.equals(secondaryRoot)) {
            showRoots();
        } else {
            currentDir = currentDir.getParentFile();
            loadDirectory(currentDir);
        }
    }

    public void enterDirectory(FileEntry entry) {
        atRoot = false;
        currentDir = new File(entry.getPath());
        loadDirectory(currentDir);
    }

    public void showRoots() {
        atRoot = true;
        externalRoot = Environment.getExternalStorageDirectory();
        if (System.getenv("SECONDARY_STORAGE") != null) {
            secondaryRoot = new File(System.getenv("SECONDARY_STORAGE"));
        }
        // A non-empty path from StorageUtils replaces the one taken from the environment.
        String path = StorageUtils.getSecondaryStoragePath(EmailBoxApplication.getInstance());
        if (!TextUtils.isEmpty(path)) {
            secondaryRoot = new File(path);
        }
        entries.clear();
        // The secondary root, if it exists, is listed ahead of the primary one.
        if (secondaryRoot != null && secondaryRoot.exists()) {
            entries.add(new FileEntry(secondaryRoot));
        }
        if (externalRoot.exists()) {
            entries.add(new FileEntry(externalRoot));
        }
        if (listener != null) {
            listener.onDirectoryLoaded(entries, "/");
        }
    }

    public boolean isAtRoot() {
        return atRoot;
    }

    public void setListener(FileListListener listener) {
        this.listener = listener;
    }
}
