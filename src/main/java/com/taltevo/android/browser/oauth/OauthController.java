/*
 * Routes a url to a strategy by matching its fragment, ignoring case, against the known values.
 */
package com.taltevo.android.browser.oauth;

import android.app.Activity;
import android.webkit.WebView;

import com.taltevo.android.browser.oauth.impl.OauthRedirect;

/**
 * Picks the authorisation strategy for a url by its fragment.
 */
public class OauthController {

    /** True when a strategy took the url over. */
    public static boolean handle(Activity activity, WebView view, String url) {
        // Only the OAuth2 redirect fragment leads to a strategy; any other fragment, or none,
        // returns false.
        if (Oauth.OAUTH2_REDIRECT.getFragment().equalsIgnoreCase(FragmentFilter.parse(url))) {
            return new OauthRedirect(activity, view, url).oauthStrategy();
        }
        return false;
    }
}
