/*
 * Converts between bytes and numbers or hex text for the protocol, and finds the version in an
 * advertising record. Every method is a stateless static helper. The number readers expect at
 * least two or four bytes, and a shorter array throws ArrayIndexOutOfBoundsException.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import java.util.LinkedList;
import java.util.List;

/** Byte conversions of the door protocol (big-endian) and of the locks' advertising records. */
public class DataUtil {

    /** Upper-case hex of the bytes, in order; null for null. */
    public static String byteArrayToString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xFF makes a byte of -1 print as FF rather than as a sign-extended
            // value, and %02X keeps the leading zero, so 0x0A prints as 0A.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Upper-case hex of the bytes from last to first, so that a 128-bit service uuid, which an
     * advertising record holds little-endian, reads as it is written.
     */
    public static String reverseByteArrayToString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = data.length - 1; i >= 0; i--) {
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /** The first two bytes as an unsigned big-endian number. */
    public static int byteToShort(byte[] data) {
        // Example: {0x01, 0xF4} gives 0x01F4 = 500. The mask keeps 0xF4 from sign-extending into a
        // negative int.
        return ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
    }

    public static byte[] shortToByteArray(short value) {
        // This is the inverse of byteToShort, with the high byte first, so 500 gives {0x01, 0xF4}.
        // The cast keeps only the low eight bits of each part.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The first four bytes as a big-endian int. */
    public static int byteArrayToInt(byte[] data) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Each step shifts the bytes read so far up by eight. {0x00, 0x00, 0x01, 0x00} gives
            // 256, and a first byte of 0x80 or more gives a negative int.
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    public static byte[] longToByte(long value) {
        byte[] result = new byte[8];
        // Fills from the last index backwards, so the low byte lands at index 7 (big-endian): 1
        // gives seven zero bytes and then 0x01.
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) value;
            value >>= 8;
        }
        return result;
    }

    /** Sum of the unsigned bytes; 0 means all of them are zero. */
    public static int getSum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            // The unsigned add counts 0xFF as 255 rather than -1, so no negative byte can cancel a
            // positive one into a false zero.
            sum += b & 0xFF;
        }
        return sum;
    }

    /**
     * The lock's firmware version: the first four bytes of the manufacturer data (AD type 0xFF) of
     * an advertising record, all zero when the record has none.
     */
    public static byte[] parseVersion(byte[] scanRecord) {
        byte[] version = new byte[4];
        int i = 0;
        // Each AD structure is a length byte followed by a type byte and length-1 data bytes. The
        // loop stops at the end of the array or at a zero length, which pads out the rest of a
        // record.
        while (i < scanRecord.length - 1) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0) {
                break;
            }
            if ((scanRecord[i + 1] & 0xFF) == 0xFF) {
                // Caps the copy at four bytes, at the structure's data and at what is left of the
                // array. A truncated record copies fewer bytes and leaves the rest zero, and
                // Math.max keeps a negative count from reaching arraycopy.
                int n = Math.min(4, Math.min(length - 1, scanRecord.length - i - 2));
                System.arraycopy(scanRecord, i + 2, version, 0, Math.max(n, 0));
                break;
            }
            // Skips the length byte plus the bytes it counts, which lands on the next structure.
            i += length + 1;
        }
        return version;
    }

    /** Appends to the queue each item of the list that it does not hold yet. */
    public static <T> void mergeList(LinkedList<T> queue, List<T> list) {
        if (queue == null || list == null) {
            return;
        }
        for (T item : list) {
            // contains is a linear search by equals, so the merge costs queue size times list
            // size. An item repeated inside the list is added only once.
            if (!queue.contains(item)) {
                queue.add(item);
            }
        }
    }
}
