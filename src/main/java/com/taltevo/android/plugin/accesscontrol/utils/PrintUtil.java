/*
 * Writes a label followed by the bytes as space-separated upper-case hex, for example "tx 01 A0",
 * to the debug log under the class's simple name. A null array is logged as the label followed by
 * null.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import com.taltevo.android.developer.ELog;

/** Logs the bytes exchanged with a door, in hex, for debugging the Bluetooth protocol. */
public class PrintUtil {

    private static final String TAG = PrintUtil.class.getSimpleName();

    public static void printArray(String label, byte[] data) {
        if (data == null) {
            ELog.d(TAG, label + " null");
            return;
        }
        StringBuilder sb = new StringBuilder(label).append(' ');
        for (byte b : data) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        ELog.d(TAG, sb.toString().trim());
    }
}
