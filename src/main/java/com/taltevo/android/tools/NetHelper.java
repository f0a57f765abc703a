/*
 * Tracks whether the device has a connected active network and pushes each change to listeners.
 * The constructor records the state once. resume() registers a receiver for connectivity
 * broadcasts, and each delivery runs updateState(). updateState() compares a fresh reading with
 * the stored flag and notifies only when the two differ. Listeners live in a strong list and a
 * weak-keyed map; both are changed under the object's monitor, while notification runs on a copy
 * outside it. The static helpers read the active network or the wifi connection directly and need
 * no instance.
 */
package com.taltevo.android.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the network. After resume() it follows the connectivity broadcasts and tells its
 * listeners each time the connected state changes. Weak listeners are held weakly, so a screen
 * that forgets to remove itself is still collected.
 */
public class NetHelper {

    public interface NetStateListener {
        void onStateChange(boolean isConnected);
    }

    /**
     * The application context is used whenever one exists, so the receiver registered on it is not
     * tied to the lifetime of the activity that built the helper.
     */
    private final Context mContext;
    private final List<NetStateListener> mListeners = new ArrayList<>();
    /**
     * Used as a weak set: the values are always null and only the keys matter. Once nothing else
     * holds a listener, its entry disappears and it is no longer called.
     */
    private final Map<NetStateListener, Void> mWeakListeners = new WeakHashMap<>();
    /**
     * Last state told to listeners, or the state read at construction; updateState() notifies only
     * when a new reading differs from it.
     */
    private boolean mConnected;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();
        }
    };

    public NetHelper(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Because the state is taken here, the first updateState() after resume() stays quiet
        // unless the network changed since construction.
        mConnected = isNetworkConnected(mContext);
    }

    public synchronized void resume() {
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
        // Reads the state again at once, so a change made while no receiver was registered still
        // reaches the listeners.
        updateState();
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Reads the state again and tells the listeners when it changed. */
    public void updateState() {
        // The system query runs outside the lock; only the compare-and-set and the copy of the
        // listeners are synchronized.
        boolean connected = isNetworkConnected(mContext);
        List<NetStateListener> listeners;
        synchronized (this) {
            if (connected == mConnected) {
                return;
            }
            mConnected = connected;
            // Listeners are called on this snapshot after the lock is released, so onStateChange
            // may add or remove listeners without touching the collections being walked.
            listeners = new ArrayList<>(mListeners);
            listeners.addAll(mWeakListeners.keySet());
        }
        for (NetStateListener listener : listeners) {
            // Neither add method rejects null, so null entries are skipped here.
            if (listener != null) {
                listener.onStateChange(connected);
            }
        }
    }

    public synchronized void addListener(NetStateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void addWeakListener(NetStateListener listener) {
        mWeakListeners.put(listener, null);
    }

    public synchronized void removeWeakListener(NetStateListener listener) {
        mWeakListeners.remove(listener);
    }

    /** "wifi", "mobile", another network's type name in lower case, or "none". */
    public String getCurrentNetworkType() {
        NetworkInfo info = getActiveNetworkInfo(mContext);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Other types give their type name in lower case: "ETHERNET" becomes "ethernet",
                // and a null name becomes "null" through String.valueOf.
                return String.valueOf(info.getTypeName()).toLowerCase();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the active network counts: with wifi associated but another network active, this
        // returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The SSID of the wifi in use, as the system gives it (in quotes), or null. */
    public static String getCurrentWifiSSID(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? null : info.getSSID();
    }

    /** The MAC address (BSSID) of the wifi access point in use, or null. */
    public static String getCurrentWifiMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? null : info.getBSSID();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }
}
