/*
 * Sets a view's horizontal or vertical scale through the View API and does nothing for a null
 * view, so callers need no null check.
 */
package com.taltevo.android.plugin.accesscontrol.view;

import android.view.View;

/** Scales the gallery's pages; a null page is left alone. */
public class VersionDiffUtils {

    public static void scaleX(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
        }
    }

    public static void scaleY(View view, float scale) {
        if (view != null) {
            view.setScaleY(scale);
        }
    }
}
