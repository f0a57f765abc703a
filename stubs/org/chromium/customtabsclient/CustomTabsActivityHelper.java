/*
 * Callbacks only; none of the sample helper's binding or tab-opening methods are here.
 */
package org.chromium.customtabsclient;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for the Chromium custom-tabs client helper (outside sample code that no registry
 * serves). The app uses its two callbacks: the custom-tabs service (dis)connected, and the
 * fallback that opens a page when no browser offers custom tabs.
 */
public class CustomTabsActivityHelper {

    public interface ConnectionCallback {
        void onCustomTabsConnected();

        void onCustomTabsDisconnected();
    }

    public interface CustomTabsFallback {
        void openUri(Activity activity, Uri uri);
    }
}
