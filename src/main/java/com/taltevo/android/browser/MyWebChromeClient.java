/*
 * Copies each title the page reports into the screen's title, skipping titles that only echo an
 * address.
 */
package com.taltevo.android.browser;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title on its screen, unless the page has none of its own (a bare url).
 */
public class MyWebChromeClient extends WebChromeClient {
    private final Activity activity;

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A finishing screen or an empty title is skipped. A title equal to the url, or one
        // starting with "http" or "about:", is taken as an address rather than a name, so the
        // screen keeps its current title.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(title)
                || title.equals(view.getUrl()) || title.startsWith("http") || title.startsWith("about:")) {
            return;
        }
        activity.setTitle(title);
    }
}
