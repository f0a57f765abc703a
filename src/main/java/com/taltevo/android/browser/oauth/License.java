/*
 * Names of the URL fragments that WebViewActivity routes on, and the query keys that
 * ServiceRedirectFragment reads.
 */
package com.taltevo.android.browser.oauth;

public interface License {

    String SIGN_SUFFIX = "sign_suffix";
    String OAUTH2_REDIRECT = "oauth2_redirect";
    String SERVICE_REDIRECT = "zlservice_redirect";

    String SERVICE_REDIRECT_KEY_APPKEY = "appKey";
    String SERVICE_REDIRECT_KEY_TYPE = "type";
    String SERVICE_REDIRECT_KEY_URI = "uri";
}
