/*
 * Pairs a WebView with a text description of an error it received, both as public mutable fields.
 */
package com.taltevo.android.events.webview;

import android.webkit.WebView;

public class ReceivedErrorEvent {
    
    public WebView webView;
    
    public String errorDesc;
    
    public ReceivedErrorEvent(WebView webView, String errorDesc) {
        this.webView = webView;
        this.errorDesc = errorDesc;
    }
}
