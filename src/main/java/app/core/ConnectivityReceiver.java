/*
 * A BroadcastReceiver that turns each connectivity broadcast into a callback carrying both the
 * current state and the previous one. Each instance remembers the previous state in its own
 * wasConnected field. The listener is static, so one listener at a time serves every instance and
 * must be cleared with clearListener. The constructor takes the state at creation, so the first
 * broadcast already reports a real before-and-after pair.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports each connectivity broadcast to the one registered listener, with the state seen before it.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface OnConnectivityListener {
        void onConnectivityChanged(boolean isConnected, boolean wasConnected);
    }

    /**
     * Static and shared by all receivers; setting a new listener replaces the old one.
     */
    private static OnConnectivityListener listener;
    private final ConnectivityManager connectivityManager;
    private boolean wasConnected;

    public ConnectivityReceiver(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
        // Taken at construction so the first onReceive has a previous state to report.
        wasConnected = isConnected();
    }

    public static void setListener(OnConnectivityListener listener) {
        ConnectivityReceiver.listener = listener;
    }

    public static void clearListener() {
        listener = null;
    }

    private boolean isConnected() {
        // A null manager or no active network both count as disconnected.
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener fires on every broadcast, even when connected equals previous. It can
        // compare the two values to detect a change.
        boolean connected = isConnected();
        boolean previous = wasConnected;
        // The stored state is updated before the callback, so a broadcast arriving during the
        // callback already sees the new value as previous.
        wasConnected = connected;
        if (listener != null) listener.onConnectivityChanged(connected, previous);
    }
}
