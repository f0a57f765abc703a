/*
 * Increments the trailing decimal number of a string, keeping the text before it and the digit
 * count.
 */
package com.taltevo.android.sdk.printer.utils;

import java.util.Locale;

public class StringUtils {/**
     * 给给定字符串自增
     * @param s   给定字符串
     * @return    自增后的字符串
     */
    public static String AutoIncrease(String s)
    {
        if(s == null)
            return null;
        int i;
        int slen = s.length();
        for (i = slen - 1; i >= 0; i--) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                break;
            }
        }

        i ++;

        // A string with no trailing digit is returned unchanged.
        if (i == slen)
            return s;
        // Only the last 18 digits are parsed so the value fits in a long; e.g. "AB009" gives
        // "AB010", while "A99" widens to "A100".
        if(slen - i >18)
        {
            i = slen -18;
        }

        String strhdr = s.substring(0, i);
        String strnum = s.substring(i);
        int strlen = strnum.length();

        Long l = Long.parseLong(strnum);

        l = l + 1;

        return strhdr + String.format(Locale.US, "%0" + strlen + "d",l);
    }
}
