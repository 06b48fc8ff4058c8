/*
 * Connectivity checks that ask the system ConnectivityManager for the active network, using either
 * a given Context or the app-wide one from AppContext.get(). The Context-free overload and
 * isConnected both end in isNetworkAvailable(Context), so every check follows one rule.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, so the check returns
        // false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppContext.get());
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    /**
     * True when the app holds the network-state permission (granted at install when the manifest
     * asks for it) and a network is connected.
     */
    public static boolean hasPermission(Context context) {
        return context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED && isNetworkAvailable(context);
    }
}
