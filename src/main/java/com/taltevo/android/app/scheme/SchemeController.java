/*
 * Returns false for a null url without building any strategy.
 */
package com.taltevo.android.app.scheme;

import android.app.Activity;

import com.taltevo.android.app.scheme.impl.ActivityScheme;
import com.taltevo.android.app.scheme.impl.VideoConfScheme;

/**
 * Offers a link to each scheme strategy in turn; the first that takes it over ends the search.
 */
public class SchemeController {

    public static boolean handle(Activity activity, String url) {
        if (url == null) {
            return false;
        }
        // The || operator stops early, so VideoConfScheme runs only when ActivityScheme declines
        // the link.
        return new ActivityScheme(activity, url).handle() || new VideoConfScheme(activity, url).handle();
    }
}
