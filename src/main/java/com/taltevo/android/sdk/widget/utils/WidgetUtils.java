/*
 * A static unit conversion for sizing widgets.
 */
package com.taltevo.android.sdk.widget.utils;

import android.content.Context;

public class WidgetUtils {

    /** Converts dp to whole pixels for the context's screen density, rounding to nearest. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds; e.g. 3 dp at density 1.5 gives 4.5 + 0.5,
        // so 5 px.
        return (int) (dp * density + 0.5f);
    }
}
