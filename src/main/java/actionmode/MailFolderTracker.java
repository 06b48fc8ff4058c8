/*
 * A single static slot, with no synchronisation, that ActionDispatcher reads before it falls back
 * to the inbox title; null means no folder is recorded.
 */
package actionmode;

/**
 * The folder the selected mails were picked in while an action mode runs; cleared when the
 * drawer moves or another folder opens.
 */
public class MailFolderTracker {
    private static String folderName;

    public static void set(String folder) {
        folderName = folder;
    }

    public static String get() {
        return folderName;
    }

    public static void clear() {
        folderName = null;
    }
}
