/*
 * Builds the dialog once in the constructor, and show() displays it. Forcing removes both ways of
 * dismissing the dialog without choosing: the cancel gesture and the "later" button. So a forced
 * update can only be closed through "update now", which passes the forced flag and download link
 * to the listener.
 */
package com.taltevo.android.app.version;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.taltevo.android.R;

/**
 * Offers a new version: shows its release notes page and lets the user update now, or later
 * when the update is not forced.
 */
public class VersionUpdateDialog {

    /**
     * Receives the forced flag along with the link, so the caller can tell whether the user may go
     * on without updating.
     */
    public interface VersionUpdate {
        void updateNow(boolean isForced, String downloadLink);
    }

    private final AlertDialog mDialog;

    public VersionUpdateDialog(Activity activity, final boolean forced, String infoUrl, final String downloadUrl,
                               final VersionUpdate listener) {
        // A forced dialog cannot be cancelled by back or an outside tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.version_update_title)
                .setCancelable(!forced)
                .setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, the button only closes the dialog.
                        if (listener != null) {
                            listener.updateNow(forced, downloadUrl);
                        }
                    }
                });
        // A forced update gets no "later" button.
        if (!forced) {
            builder.setNegativeButton(R.string.version_update_later, null);
        }
        // A null or empty url shows the title and buttons with no notes page.
        if (infoUrl != null && !infoUrl.isEmpty()) {
            WebView webView = new WebView(activity);
            webView.loadUrl(infoUrl);
            builder.setView(webView);
        }
        mDialog = builder.create();
    }

    public void show() {
        mDialog.show();
    }
}
