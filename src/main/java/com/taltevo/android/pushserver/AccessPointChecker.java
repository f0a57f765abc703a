/*
 * Probes the user's stored access points with plain TCP connects and, when some but not all of
 * them answer, saves the reachable subset back to LocalPreferences. Each host is tried in turn
 * with a blocking connect, so one check can take up to five seconds for every unreachable point.
 */
package com.taltevo.android.pushserver;

import android.content.Context;
import android.net.Uri;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.preferences.LocalPreferences;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Run off the main thread after a connection to an access point failed: tries to reach each of
 * the user's access points and keeps only the reachable ones, so the next connection picks one
 * of those. When none answers, the list stays as it was.
 */
public class AccessPointChecker {

    private static final String TAG = AccessPointChecker.class.getSimpleName();
    private static final int TIMEOUT = 5000;

    private final Context context;

    public AccessPointChecker(Context context) {
        this.context = context;
    }

    public void startCheck() {
        List<String> accessPoints = LocalPreferences.getAccessPoints(context);
        if (accessPoints == null || accessPoints.isEmpty()) {
            return;
        }
        List<String> reachable = new ArrayList<>();
        for (String accessPoint : accessPoints) {
            if (isReachable(accessPoint)) {
                reachable.add(accessPoint);
            }
        }
        ELog.d(TAG, "startCheck, reachable " + reachable.size() + " of " + accessPoints.size());
        // Writes only on a partial result. Of 3 stored points with 2 reachable, it saves those 2;
        // with 0 or all 3 reachable, the stored list is left untouched.
        if (!reachable.isEmpty() && reachable.size() < accessPoints.size()) {
            LocalPreferences.saveAccessPoints(context, reachable);
        }
    }

    private static boolean isReachable(String accessPoint) {
        // A bare entry such as host:8000 gets a ws scheme so that Uri can split out the host and
        // port. An entry without a host counts as unreachable.
        Uri uri = Uri.parse(accessPoint.contains("://") ? accessPoint : "ws://" + accessPoint);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        int port = uri.getPort();
        if (port < 0) {
            // When no port is given, the secure schemes default to 443 and everything else to 80.
            port = "wss".equals(uri.getScheme()) || "https".equals(uri.getScheme()) ? 443 : 80;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
