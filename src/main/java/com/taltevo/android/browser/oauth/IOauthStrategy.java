package com.taltevo.android.browser.oauth;

/**
 * One way of handling a url that needs authorisation before it can be shown.
 */
public interface IOauthStrategy {

    /** Starts the handling; true when the url is taken over. */
    boolean oauthStrategy();
}
