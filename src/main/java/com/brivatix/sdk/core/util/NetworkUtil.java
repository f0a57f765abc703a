/*
 * One stateless call maps the active connection reported by ConnectivityManager to a short name.
 */
package com.brivatix.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network type that the SDK's requests and reports name. */
public class NetworkUtil {

    /** "wifi", "mobile", "ethernet", "other", or "none" when no network is connected. */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected yet also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any type not listed, such as Bluetooth or VPN, maps to "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }
}
