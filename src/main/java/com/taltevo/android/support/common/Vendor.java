package com.taltevo.android.support.common;

/**
 * The copyright lines shown on the launcher and about screens.
 */
public class Vendor {

    private static final String YEAR = "2017";

    public static String shortCopyright() {
        return "© " + YEAR;
    }

    public static String copyright() {
        return "Copyright © " + YEAR + " All Rights Reserved";
    }
}
