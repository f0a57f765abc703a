package com.taltevo.android.browser.oauth;

import android.app.Activity;

import com.taltevo.android.browser.ui.WebViewActivity;

public class UrlHandler{

    public static final String TAG = UrlHandler.class.getSimpleName();

    public static void redirect(Activity context, String url) {
        WebViewActivity.action(context, url);
    }
}
