/*
 * Base of the resource strategies: subclasses build a response in webResourceIntercept, and handle
 * falls back to the response passed in.
 */
package com.taltevo.android.browser.wrscheme;

import android.app.Activity;
import android.webkit.WebResourceResponse;

/**
 * What every web resource strategy works on: the screen, the response so far and the url.
 */
public abstract class WebResourceSchemeStrategyBase implements IWebResourceSchemeStrategy {
    protected final Activity context;
    /**
     * Not final, so a subclass may replace the fallback before handle returns it.
     */
    protected WebResourceResponse response;
    protected final String url;

    public WebResourceSchemeStrategyBase(Activity context, WebResourceResponse response, String url) {
        this.context = context;
        this.response = response;
        this.url = url;
    }

    /** The strategy's response, or the one it was given when it serves nothing. */
    public WebResourceResponse handle() {
        WebResourceResponse intercepted = webResourceIntercept();
        // Null from the subclass means it declines, and the earlier response goes to the web view
        // unchanged.
        return intercepted == null ? response : intercepted;
    }
}
