/*
 * Reads display metrics and system or theme dimensions to convert dp to pixels and to give screen
 * and bar sizes.
 */
package com.taltevo.android.tools;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * Screen sizes and dp to pixel conversion.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimension(activity, "navigation_bar_height");
    }

    /** The height of the theme's action bar, or 0 when the theme gives none. */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // A name the system lacks resolves to id 0, so the result is 0 instead of a thrown
        // exception.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
