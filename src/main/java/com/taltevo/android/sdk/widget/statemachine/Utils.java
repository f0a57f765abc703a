/*
 * A static helper for testing whether text is blank.
 */
package com.taltevo.android.sdk.widget.statemachine;

public class Utils {

    /** True for null, an empty string or one of only blanks. */
    public static boolean isNullString(CharSequence s) {
        // trim drops every char up to the space char, so control characters also count as blank.
        return s == null || s.toString().trim().length() == 0;
    }
}
