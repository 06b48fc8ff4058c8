/*
 * Maps attachment keys to saved file paths in a named Paper book, opening the book on each call.
 */
package filecache;

import io.paperdb.Paper;

/**
 * Remembers where each downloaded attachment was saved, keyed by FileUtils.getAttachmentKey.
 * Kept in a Paper book, so the paths survive a restart.
 */
public class FileDownloadCache {

    private static final String BOOK = "FILE_DOWNLOAD_CACHE";

    /**
     * The saved path for key, or null when none is known.
     */
    public String get(String key) {
        return key == null ? null : Paper.book(BOOK).read(key, null);
    }

    public void put(String key, String path) {
        // A null key or path is ignored rather than stored; a second put with the same key
        // replaces the earlier path.
        if (key != null && path != null) {
            Paper.book(BOOK).write(key, path);
        }
    }
}
