/*
 * Opens URLs either in the app's WebViewActivity or in an external app that handles ACTION_VIEW.
 */
package com.taltevo.android.browser.oauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.browser.ui.WebViewActivity;

public class UrlHandler{

    public static final String TAG = UrlHandler.class.getSimpleName();

    /**
     * Same as the Bundle form, but takes the URL directly.
     */
    public static void redirect(Context context, String url) {
        WebViewActivity.action(context, url);
    }

    /** Route "browser/i": opens the "url" in the app's browser. */
    public static void redirect(Context context, Bundle bundle) {
        WebViewActivity.action(context, bundle.getString("url"));
    }

    /** Route "browser/e": opens the "url" in the system's browser. */
    public static void open(Context context, Bundle bundle) {
        String url = bundle.getString("url");
        // A missing or empty url is ignored silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires a new task; without the flag
        // Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app able to view the URL, the failure is swallowed and nothing opens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser on the device
        }
    }
}
