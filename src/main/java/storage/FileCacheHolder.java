/*
 * Lazily creates one holder, so every caller of getInstance().getCache() shares the same
 * FileDownloadCache.
 */
package storage;

import filecache.FileDownloadCache;

/**
 * Holds the one FileDownloadCache shared by the download helper and the attachment adapters.
 */
public class FileCacheHolder {

    private static FileCacheHolder instance;

    private final FileDownloadCache cache = new FileDownloadCache();

    /**
     * synchronized stops two first calls on different threads from creating two holders.
     */
    public static synchronized FileCacheHolder getInstance() {
        if (instance == null) {
            instance = new FileCacheHolder();
        }
        return instance;
    }

    public FileDownloadCache getCache() {
        return cache;
    }
}
