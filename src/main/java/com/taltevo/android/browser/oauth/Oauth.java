/*
 * Names the special url fragments, each taking its text from a License constant, for
 * OauthController to compare a url's fragment against.
 */
package com.taltevo.android.browser.oauth;

/**
 * The url fragments that ask the browser to treat a page specially (see License).
 */
public enum Oauth {
    SIGN_SUFFIX(License.SIGN_SUFFIX),
    OAUTH2_REDIRECT(License.OAUTH2_REDIRECT),
    SERVICE_REDIRECT(License.SERVICE_REDIRECT);

    private final String fragment;

    Oauth(String fragment) {
        this.fragment = fragment;
    }

    public String getFragment() {
        return fragment;
    }
}
