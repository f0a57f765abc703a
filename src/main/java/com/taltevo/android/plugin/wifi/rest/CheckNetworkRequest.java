/*
 * Each call starts a new thread that makes one GET to mUrl with redirects off and a 5 second limit
 * for the connect and another for the read. The result is posted to the main looper through
 * mHandler. A 2xx status gives an active response. Any other status, such as a 302 to a sign-in
 * page, gives an inactive one. An I/O error goes to onCheckNetworkFailed instead.
 */
package com.taltevo.android.plugin.wifi.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes an address to tell whether the phone is really on the internet: a wifi network that still
 * wants its sign-in answers with a redirect to its own page instead. The answer reaches the
 * callback on the main thread.
 */
public class CheckNetworkRequest {

    private static final int TIMEOUT_MS = 5000;

    private final String mUrl;
    private final CheckNetworkRestCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CheckNetworkRequest(Context context, String url, CheckNetworkRestCallback callback) {
        mUrl = url;
        mCallback = callback;
    }

    public void call() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(mUrl).openConnection();
                    // Redirects must not be followed, or a sign-in redirect would end on a 200 and
                    // read as active.
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    int code = connection.getResponseCode();
                    // For example, 200 and 204 count as active, while 302 and 404 do not.
                    final boolean active = code >= 200 && code < 300;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onCheckNetworkComplete(CheckNetworkRequest.this, new CheckNetworkRestResponse(active));
                        }
                    });
                } catch (final IOException e) {
                    // A malformed URL is also an IOException, so it lands here too.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onCheckNetworkFailed(CheckNetworkRequest.this, e.getMessage());
                        }
                    });
                } finally {
                    // This runs whatever the outcome, so the connection is released on the worker
                    // thread after the post.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "CheckNetwork").start();
    }
}
