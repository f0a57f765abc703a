/*
 * Shared state of the authorisation strategies, set once in the constructor and read by
 * subclasses.
 */
package com.taltevo.android.browser.oauth;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

/**
 * What every authorisation strategy works on: the screen, its web view and the url.
 */
public abstract class OauthStrategyBase {
    protected final Activity context;
    protected final WebView webView;
    protected final String url;
    protected final Uri uri;

    public OauthStrategyBase(Activity activity, WebView webView, String url) {
        this.context = activity;
        this.webView = webView;
        this.url = url;
        // The url is parsed once here so subclasses can read its parts from uri without parsing it
        // again.
        this.uri = Uri.parse(url);
    }
}
