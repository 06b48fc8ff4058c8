/*
 * Receives each directory listing along with the path it shows.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import java.util.ArrayList;

public interface FileListListener {
    void onDirectoryLoaded(ArrayList<FileEntry> entries, String path);
}
