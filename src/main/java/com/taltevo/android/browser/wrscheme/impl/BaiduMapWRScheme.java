/*
 * Answers the intercepted request with an empty text/html body declared as UTF-8, so the page
 * receives a blank document in place of the requested resource.
 */
package com.taltevo.android.browser.wrscheme.impl;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import com.taltevo.android.browser.wrscheme.IWebResourceSchemeStrategy;
import com.taltevo.android.browser.wrscheme.WebResourceSchemeStrategyBase;

import java.io.ByteArrayInputStream;

/**
 * 百度地图资源拦截处理，返回空的 html 响应
 */
public class BaiduMapWRScheme extends WebResourceSchemeStrategyBase implements IWebResourceSchemeStrategy {

    public BaiduMapWRScheme(Activity context, WebResourceResponse response, String url) {
        super(context, response, url);
    }

    @Override
    public WebResourceResponse webResourceIntercept() {
        // The empty string yields zero bytes, so the stream ends at once.
        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
