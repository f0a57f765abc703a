package com.taltevo.android.plugin.accesscontrol.utils;

import com.taltevo.android.developer.ELog;

/**
 * Builds the commands sent to a lock: a command byte, a secret-version byte (0), then the body.
 * Activation (1) and the new-user connection (7) go in the clear; the others carry a body
 * encrypted with the session key.
 */
public class CmdUtil {

    private static final String TAG = CmdUtil.class.getSimpleName();

    public static byte[] activeCmd() {
        return new byte[]{1, 0};
    }

    /** Sends the user's public key, with which the lock encrypts the session key it returns. */
    public static byte[] newUserConnCmd(byte[] userPubKey) {
        return command(7, userPubKey);
    }

    /** A door message of command 3 that the server queues for the lock, relayed like 4 to 6. */
    public static byte[] doorMsgCmd(byte[] data, byte[] aesKey) {
        return encryptedCommand(3, data, aesKey);
    }

    public static byte[] updateDevName(byte[] data, byte[] aesKey) {
        return encryptedCommand(4, data, aesKey);
    }

    public static byte[] updateTime(byte[] data, byte[] aesKey) {
        return encryptedCommand(5, data, aesKey);
    }

    public static byte[] addUndoListCmd(byte[] data, byte[] aesKey) {
        return encryptedCommand(6, data, aesKey);
    }

    public static byte[] openDoorCmd(byte[] data, byte[] aesKey) {
        return encryptedCommand(8, data, aesKey);
    }

    public static byte[] wifiCmd(byte[] data, byte[] aesKey) {
        return encryptedCommand(11, data, aesKey);
    }

    public static byte[] upgradeCmd(byte[] data, byte[] aesKey) {
        return encryptedCommand(13, data, aesKey);
    }

    /** Asks the lock for its current time; the body is two reserved zero bytes. */
    public static byte[] currTimeCmd(byte[] aesKey) {
        return encryptedCommand(14, new byte[]{0, 0}, aesKey);
    }

    /** Sum of the unsigned bytes, kept to 16 bits. */
    public static short getCheckSum(byte[] data) {
        return (short) DataUtil.getSum(data);
    }

    private static byte[] encryptedCommand(int cmd, byte[] data, byte[] aesKey) {
        try {
            return command(cmd, AESUtil.encrypt(data == null ? new byte[0] : data, aesKey));
        } catch (Exception e) {
            ELog.e(TAG, "encrypt cmd " + cmd + ".." + e.toString());
            return null;
        }
    }

    private static byte[] command(int cmd, byte[] body) {
        int length = body == null ? 0 : body.length;
        byte[] result = new byte[length + 2];
        result[0] = (byte) cmd;
        if (length > 0) {
            System.arraycopy(body, 0, result, 2, length);
        }
        return result;
    }
}
