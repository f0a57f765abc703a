/*
 * Maps a requested url to the strategy class that answers it, by looking for each value's marker
 * text anywhere in the url.
 */
package com.taltevo.android.browser.wrscheme;

import com.taltevo.android.browser.wrscheme.impl.BaiduMapWRScheme;
import com.taltevo.android.browser.wrscheme.impl.NarWRScheme;
import com.taltevo.android.browser.wrscheme.impl.OfflineWRSchemeCompat;

/**
 * The kinds of web resource the app serves itself, each known by a mark in its url.
 */
public enum WebResourceScheme {
    /** Local ids of files a page picked, "zlresource://local/NAME" (see WebResourceCache.fromLocalId). */
    ZL_RESOURCE("zlresource://local/", null),
    /** Offline web apps unpacked under the app's files ("http://host/nar/..."). */
    NAR("/nar/", NarWRScheme.class),
    /** Scripts a page asks to load from the offline cache. */
    OFFLINE("**taltevo_injection**", OfflineWRSchemeCompat.class),
    /** The map vendor's web scripts, answered with an empty page. */
    BAIDU_MAP("map.baidu.com", BaiduMapWRScheme.class);

    /**
     * Text looked for inside the url, not only at its start.
     */
    private final String scheme;
    /**
     * Null means the value is only a marker for other code and is never returned by fromScheme.
     */
    private final Class<? extends WebResourceSchemeStrategyBase> clazz;

    WebResourceScheme(String scheme, Class<? extends WebResourceSchemeStrategyBase> clazz) {
        this.scheme = scheme;
        this.clazz = clazz;
    }

    public String getScheme() {
        return scheme;
    }

    /** The strategy for the url, or null when the app serves it no differently. */
    public static Class<? extends WebResourceSchemeStrategyBase> fromScheme(String url) {
        if (url == null) {
            return null;
        }
        for (WebResourceScheme value : values()) {
            if (value.clazz != null && url.contains(value.scheme)) {
                return value.clazz;
            }
        }
        return null;
    }
}
