/*
 * Copies the web view's load progress, 0 to 100, into the agreement activity's progress bar, which
 * AgreementWebViewClient shows and hides.
 */
package com.taltevo.android.vendor.modual.park;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final AgreementActivity activity;

    ProgressChromeClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.mProgressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
