package app.core;

import android.content.Context;
import android.content.UriPermission;

import androidx.documentfile.provider.DocumentFile;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File and asset helpers.
 */
public class FileUtils {

    public static String joinPath(String directory, String name) {
        return new File(directory, name).getPath();
    }

    // The folder downloaded attachments are saved in, made when missing.
    public static String getAttachDirectory() {
        File directory = new File(AppContext.get().getFilesDir(), "attachments");
        directory.mkdirs();
        return directory.getPath();
    }

    // The file name an attachment is saved under.
    public static String buildAttachmentKey(EmailAttachmentFile file) {
        return file.getName();
    }

    // The key FileDownloadCache keeps an attachment's saved path under.
    public static String getAttachmentKey(EmailAttachmentFile file) {
        return file.getName() + "_" + file.getSize();
    }

    /**
     * The document for path under a tree the user granted (removable storage), created when
     * missing; null without such a grant.
     */
    public static DocumentFile getSdCardDocumentFile(Context context, String path) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            DocumentFile tree = DocumentFile.fromTreeUri(context, permission.getUri());
            if (tree != null && permission.isWritePermission()) {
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
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
