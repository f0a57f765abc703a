/*
 * Forwards to android.util.Base64 unchanged, so the flags and the failures on malformed input are
 * the platform's.
 */
package com.taltevo.android.support.qrcode;

/**
 * Base64 text of binary codes, with android.util.Base64's flags (0 is DEFAULT).
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
