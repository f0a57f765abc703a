/*
 * Decides whether a URL may be accessed by checking its host against one allowed domain. isValid
 * rejects empty input, delegates the host test to isOfficial, and logs an error whenever it
 * returns false.
 */
package com.taltevo.android.tools;

import android.net.Uri;

import com.taltevo.android.developer.ELog;

public class WhiteListUtils {

    public WhiteListUtils() {

    }

    private static final String TAG = WhiteListUtils.class.getSimpleName();

    public static boolean isValid(final String url) {
        boolean isValid = false;
        if (Utils.isNullString(url)) {
            ELog.e(TAG, "White List Access Pass.");
        } else {
            Uri uri = Uri.parse(url);
            if (uri != null && isOfficial(url)) {
                isValid = true;
            } else {
                ELog.e(TAG, "White List Access Not Go!!!");
            }
        }
        return isValid;
    }

    public static boolean isOfficial(final String url) {
        boolean isOfficial = false;
        if (Utils.isNullString(url)) {
        } else {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // A URL with no authority, such as a relative path, yields a null host and stays
                // false.
                String host = uri.getHost();
                if (host != null) {
                    // Matches the exact host or any subdomain; the leading dot lets
                    // "sub.appvendor.example" pass while "fakeappvendor.example" fails.
                    if (host.equals("appvendor.example") || host.endsWith(".appvendor.example")) {
                        isOfficial = true;
                    }
                }
            }
        }
        return isOfficial;
    }

}
