/*
 * File and storage helpers for attachments, assets, media type checks and size display. Attachment
 * paths sit under the app's files directory, reached through AppContext, which must be initialised
 * first. getSdCardDocumentFile reaches removable storage only through a persisted tree grant. The
 * size helpers sum lengths or media sizes and pass them to formatBytes.
 */
package app.core;

import android.content.Context;
import android.content.UriPermission;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.data.entity.MediaObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * File and asset helpers.
 */
public class FileUtils {

    public static String joinPath(String directory, String name) {
        // File inserts the separator, so a directory with or without a trailing '/' gives the same
        // path.
        return new File(directory, name).getPath();
    }

    // The folder downloaded attachments are saved in, made when missing.
    public static String getAttachDirectory() {
        File directory = new File(AppContext.get().getFilesDir(), "attachments");
        // The result of mkdirs is not checked; an existing folder is reused.
        directory.mkdirs();
        return directory.getPath();
    }

    // The file name an attachment is saved under.
    public static String buildAttachmentKey(EmailAttachmentFile file) {
        return file.getName();
    }

    // The key FileDownloadCache keeps an attachment's saved path under.
    public static String getAttachmentKey(EmailAttachmentFile file) {
        // Name plus size, for example "a.pdf" of 2048 bytes gives "a.pdf_2048", so two attachments
        // with the same name but different sizes get different cache entries.
        return file.getName() + "_" + file.getSize();
    }

    /**
     * The document for path under a tree the user granted (removable storage), created when
     * missing; null without such a grant.
     */
    public static DocumentFile getSdCardDocumentFile(Context context, String path) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            DocumentFile tree = DocumentFile.fromTreeUri(context, permission.getUri());
            // Only the first tree with write permission is used; read-only grants are skipped.
            if (tree != null && permission.isWritePermission()) {
                // Only the last part of path is used; the file is looked up or created at the top
                // level of that tree.
                String name = new File(path).getName();
                DocumentFile file = tree.findFile(name);
                return file != null ? file : tree.createFile("application/octet-stream", name);
            }
        }
        return null;
    }

    // The whole asset as UTF-8 text.
    public static String readAssetText(Context context, String assetName) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KB at a time; decoding only once at the end keeps a multi-byte character
            // split across two reads intact.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic"};
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private static boolean hasType(String name, String[] types) {
        if (name == null) return false;
        // Locale.ROOT keeps locale-specific case rules out of the match, so "PHOTO.JPG" matches
        // ".jpg" on any device.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : types) {
            if (lower.endsWith(type)) return true;
        }
        return false;
    }

    public static boolean isImageFile(String name) {
        return hasType(name, IMAGE_TYPES);
    }

    public static boolean isVideoFile(String name) {
        return hasType(name, VIDEO_TYPES);
    }

    // 1536 -> "1.5 KB".
    public static String formatBytes(long bytes) {
        // Below 1024 the count stays in bytes, negative values included.
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Trace: 1536 becomes 1.5 at unit 0, giving "1.5 KB"; 1048576 divides twice, giving "1.0
        // MB". Past TB the loop stops and the value can exceed 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US always gives a decimal point, whatever the device language.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static long totalFileSize(List<File> files) {
        long total = 0;
        for (File file : files) total += file.length();
        return total;
    }

    public static long totalMediaSize(List<MediaObj> medias) {
        long total = 0;
        for (MediaObj media : medias) total += media.getSize();
        return total;
    }

    public static String formatFilesSize(List<File> files) {
        return formatBytes(totalFileSize(files));
    }

    public static String formatMediaSize(List<MediaObj> medias) {
        return formatBytes(totalMediaSize(medias));
    }

    public static long megabytesToBytes(int megabytes) {
        // The long multipliers keep the product from overflowing int: 4096 MB gives 4294967296.
        return megabytes * 1024L * 1024L;
    }

    public static String getDownloadDirectoryPath() {
        // The shared public Downloads folder, not one private to the app.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }
}
