/*
 * Supplies the toolbar back-arrow drawable, loaded from resources and tinted before it is returned
 * to the caller.
 */
package com.taltevo.android.tools;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.taltevo.android.R;

public class ToolBarUtils {

    public static Drawable getNavigationBackDrawable(Context context){
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP tints only the icon's opaque pixels, so its transparent background stays clear.
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.sdk_color_black_light), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

}
