/*
 * Two stateless helpers: reading the Android id, and turning an ASCII digit array into an int.
 */
package com.brivatix.sdk.core.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;

/** Small helpers of the SDK's requests and message frames. */
public class Utils {

    /** The device's Android id, which the live service counts devices by; "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The decimal number that the ASCII bytes spell, such as "12" for 12; -1 when they spell none. */
    public static int toInt(byte[] bytes) {
        try {
            // trim allows surrounding spaces and line ends, so " 12\r\n" gives 12, while "1a" or a
            // number too big for an int gives -1.
            return Integer.parseInt(new String(bytes, StandardCharsets.US_ASCII).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
