/*
 * Moves and copies files and drives attachment downloads, relaying events to a single
 * DownloadListener. download hands the attachment to EmailActionHelper.saveAttachment with a
 * callback. That callback clears isDownloading on success or error and forwards each event to the
 * listener. The listener must be set with setListener beforehand to receive anything. On success
 * the downloaded path is cached under the attachment's key, and getLocalPath reads that cache
 * first. moveFile tries a rename, then a channel copy, then a stream copy, stopping at the first
 * that succeeds; moveFileToDocument renames or writes through a DocumentFile's content URI.
 */
package email.attachment.download;

import app.core.AnalyticsLogger;
import app.core.EmailValidator;
import app.core.FileUtils;

import filecache.FileDownloadCache;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.ui.main.EmailActionHelper;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import storage.FileCacheHolder;

public class DownloadAttachmentHelper {

    /**
     * Holds one listener at a time; setListener replaces it, and while it is null every callback
     * is dropped.
     */
    private DownloadListener listener;
    /**
     * Set true by download and false by cancel or by the callback's success or error; onStart and
     * onProgress leave it unchanged.
     */
    private boolean isDownloading;
    /**
     * Cache that getLocalPath consults first, taken from the holder when the helper is
     * constructed.
     */
    private FileDownloadCache fileCache = FileCacheHolder.getInstance().getCache();

    public DownloadAttachmentHelper() {
    }

    public void cancel() {
        isDownloading = false;
        EmailActionHelper.cancelDownload();
    }

    /**
     * Copies the whole source, from position 0 through its current size, in channel transfers
     * until every byte is written; the streams are closed on every path. Returns false on any
     * exception.
     */
    public boolean copyFileWithChannels(File  fromFile, File toFile) {
        long startTime  =  System.currentTimeMillis();
        try (FileInputStream iStream = new FileInputStream(fromFile);
             FileOutputStream oStream = new FileOutputStream(toFile)) {
            FileChannel inChannel = iStream.getChannel();
            FileChannel outChannel = oStream.getChannel();
            // transferTo may move fewer bytes than asked, so the loop adds the count it returns
            // and asks again for the rest; for example, a 10 MB source moved as 8 MB and then 2 MB
            // ends with position at 10 MB.
            for (long position = 0; position < inChannel.size(); ) {
                position += inChannel.transferTo(position, inChannel.size() - position,
                        outChannel);
            }

            AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "copy_delay_Success: " + (System.currentTimeMillis() - startTime));
            return true;
        } catch (Exception e) {
            AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "copy_file: " + e.getMessage());
            AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "copy_delay: " + (System.currentTimeMillis() - startTime));
        }

        return false;
    }

    /**
     * Streams fromFile 1 KB at a time into the DocumentFile's content URI opened in "w" mode,
     * returning true after the final flush and false if opening, reading or writing throws.
     */
    public boolean copyFileToUri(File  fromFile,File  toFile, DocumentFile f) {
        long startTime  =  System.currentTimeMillis();
        try (FileInputStream iStream = new FileInputStream(fromFile);
             OutputStream oStream = EmailBoxApplication.getInstance().getContentResolver().openOutputStream(f.getUri(), "w")) {
            byte[] buffer = new byte[1024];
            int length;

            while ((length = iStream.read(buffer)) != -1) {
                // Write data
                oStream.write(buffer, 0, length);
            }
            // The streams close when the try ends
            oStream.flush();
            return true;
        } catch (Exception e) {
            AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "copy_file: " + e.getMessage());
            AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "copy_delay: " + (System.currentTimeMillis() - startTime));
        }

        return false;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean copyFileWithStreams(File fromFile,  File toFile) {
        try {
            // getParentFile is null when toFile has no parent part; the exception that follows is
            // caught below and the method returns false.
            File  parentFile = toFile.getParentFile();
            if (!parentFile.exists()) {
                // mkdirs creates every missing directory level so that the output stream can be
                // opened.
                parentFile.mkdirs();
            }
            try (InputStream inSt = new FileInputStream(fromFile.getAbsolutePath());
                 OutputStream outSt = new FileOutputStream(toFile.getAbsolutePath())) {

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inSt.read(buffer)) != -1) {
                    outSt.write(buffer, 0, length);
                }
                outSt.flush();
            }

            return true;
        } catch (FileNotFoundException e) {
            AnalyticsLogger.error(DownloadAttachmentHelper.class.getSimpleName(), "moveFileSlower: " + e.getMessage());
        } catch (Exception e) {
            AnalyticsLogger.error(DownloadAttachmentHelper.class.getSimpleName(), "moveFileSlower: " + e.getMessage());
        }

        return false;
    }

    public boolean moveFile(String fromPath, String toPath) {
        // Null paths fail, and identical paths succeed without touching the disk.
        if (fromPath == null || toPath == null) {
            return false;
        }
        if (fromPath.equals(toPath)) {
            return true;
        }
        AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "move from:" + fromPath);
        AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "move to:" + toPath);
        File  fromFile = new File (fromPath);
        File  toFile = new File (toPath);
        boolean status = false;
        // Rename is tried first because it needs no copy; it fails, for example, across file
        // systems, and then the two copy methods are tried in turn. After a copy, the source file
        // stays where it was.
        status = fromFile.renameTo(toFile);
        AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "moveFileToOtherFolder fast2: " + status);
        if (!status) {
            status = copyFileWithChannels(fromFile, toFile);
        }
        if (!status) {
            status = copyFileWithStreams(fromFile, toFile);

        }
        return status;
    }

    /**
     * Gives true when the rename succeeds; otherwise the file is copied to the DocumentFile that
     * resolves for toPath, and false when none does.
     */
    public boolean moveFileToDocument(String fromPath, String toPath) {
        // fromPath must not be null, since there is no null check before this call.
        if (fromPath.equals(toPath)) {
            return true;
        }
        AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "move from:" + fromPath);
        AnalyticsLogger.debug(DownloadAttachmentHelper.class.getSimpleName(), "move to:" + toPath);
        File  fromFile = new File (fromPath);
        File  toFile = new File (toPath);
        boolean status = false;
        DocumentFile f = FileUtils.getSdCardDocumentFile(EmailBoxApplication.getInstance(), toPath);
        status = fromFile.renameTo(toFile);
        // With no DocumentFile for toPath, the result is just the rename outcome, so a failed
        // rename returns false without attempting a copy.
        if (f != null) {
            if (!status) {
                status = copyFileToUri(fromFile, toFile, f);
            }
            return status;
        }
        return status;
    }

    public void download(Email email, final EmailAttachmentFile attachment, String saveFolderPath) {
        // Set before the request starts so that isDownloading reads true while saveAttachment
        // runs.
        isDownloading = true;

        EmailActionHelper.saveAttachment(email, attachment,new DownloadCallback<EmailAttachmentFile>() {
            @Override
            public void onError(String message) {
                isDownloading = false;
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onSuccess(EmailAttachmentFile result) {
                isDownloading = false;
                if (listener != null) {
                    String path = result.getPathDownloaded();
                    listener.onSuccess(path);
                    // The cache entry is written only here, inside the listener check, under the
                    // same key that getLocalPath looks up.
                    String cacheKey = FileUtils.getAttachmentKey(attachment);
                    FileCacheHolder.getInstance().getCache().put(cacheKey, path);
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(Integer progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }


        });
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getLocalPath(EmailAttachmentFile attachment) {
        String path = fileCache.get(FileUtils.getAttachmentKey(attachment));
        // A cached path is used only if it is non-blank and its file still exists; otherwise the
        // attachment's own path is put to the same test. An empty string means neither passes; for
        // example, a cached path whose file was deleted, together with a blank stored path, gives
        // "".
        if (EmailValidator.isBlank(path) || !new File(path).exists()) {
            path = attachment.getPathDownloaded();

            if (EmailValidator.isBlank(path) || !new File(path).exists()) {
                path = "";
            }

        }
        return path;
    }


}
