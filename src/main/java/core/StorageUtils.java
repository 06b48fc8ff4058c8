/*
 * Finds the root path of a removable storage volume from the app's per-volume files folders.
 */
package core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage volumes besides the primary one.
 */
public class StorageUtils {

    // Root of the first removable volume (SD card), or null when there is none.
    public static String getSecondaryStoragePath(Context context) {
        // An entry can be null when its volume is unavailable, which is why it is checked.
        File[] dirs = context.getExternalFilesDirs(null);
        for (File dir : dirs) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                // .../Android/data/<package>/files -> the volume's root
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                // For example, /storage/sdcard1/Android/data/pkg/files gives /storage/sdcard1. If
                // the marker is missing, the full path is returned.
                return index > 0 ? path.substring(0, index) : path;
            }
        }
        return null;
    }
}
