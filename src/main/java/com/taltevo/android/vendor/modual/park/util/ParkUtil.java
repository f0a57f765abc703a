/*
 * Static helpers only, with no state.
 */
package com.taltevo.android.vendor.modual.park.util;

/**
 * Helpers of the parking screens.
 */
public class ParkUtil {

    /**
     * Returns s with the character at index replaced by c (an owner name "ABC" with index 1 and
     * '*' gives "A*C"); an index outside s returns s unchanged.
     */
    public static String replace(String s, int index, char c) {
        // A null string comes back as null; for a valid index the result has the same length as s.
        if (s == null || index < 0 || index >= s.length()) {
            return s;
        }
        StringBuilder builder = new StringBuilder(s);
        builder.setCharAt(index, c);
        return builder.toString();
    }
}
