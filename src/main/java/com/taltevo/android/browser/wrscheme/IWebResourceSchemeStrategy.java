package com.taltevo.android.browser.wrscheme;

import android.webkit.WebResourceResponse;

/**
 * Serves one kind of web resource from the app instead of the network.
 */
public interface IWebResourceSchemeStrategy {

    /** The response to give the web view, or null to let it load the resource itself. */
    WebResourceResponse webResourceIntercept();
}
