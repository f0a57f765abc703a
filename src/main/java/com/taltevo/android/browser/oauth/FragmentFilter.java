/*
 * Splits a url at its first '#' for the fragment checks; "page#a#b" gives "a#b".
 */
package com.taltevo.android.browser.oauth;

/**
 * Reads a url's fragment.
 */
public class FragmentFilter {

    /** The text after the first '#', or "" when the url has none. */
    public static String parse(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('#');
        return index < 0 ? "" : url.substring(index + 1);
    }
}
