/*
 * Answers whether the device runs at or above a given API level.
 */
package compat;

import android.os.Build;

public class AndroidVersion {

    public static boolean isAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
