/*
 * Builds the signed form of a url by cutting off its fragment and appending ready-made query text.
 */
package com.taltevo.android.browser.oauth;

import android.text.TextUtils;

/**
 * Signs a url for a business page.
 */
public class OauthHelper {

    /**
     * Adds the signature's query parameters to the url and drops its fragment, which only asked
     * for the signing, so the signed url is not signed again.
     */
    public static String sign(String url, String queryParameters) {
        int index = url.indexOf('#');
        String base = index < 0 ? url : url.substring(0, index);
        if (TextUtils.isEmpty(queryParameters)) {
            return base;
        }
        // With no '?' yet, one is added; a url already ending in '?' or '&' needs nothing;
        // otherwise '&' is used. For example, "page?x=1#sign" with "s=ab" becomes "page?x=1&s=ab".
        String separator = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + separator + queryParameters;
    }
}
