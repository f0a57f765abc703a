/*
 * Builds the text content for door-access QR codes in two formats and returns null instead of
 * throwing when input is missing or a step fails. createLinglingQrCode clamps a timeout and passes
 * the fields of a DoorAccessQRKey to QRUtils.createElevatorControlQR. createZlQrCode
 * Base64-decodes a key, frames it with fixed header bytes, a length field and the current time,
 * then Base64-encodes the whole buffer. init only calls QRUtils.loadConfig.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import android.text.TextUtils;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.plugin.accesscontrol.model.DoorAccessQRKey;
import com.taltevo.android.support.qrcode.Base64;
import com.lingyun.qr.handler.QRUtils;

public class QrCodeUtil {

    private static final String TAG = QrCodeUtil.class.getSimpleName();

    public static void init() {
        QRUtils.loadConfig();
    }

    public static String createLinglingQrCode(DoorAccessQRKey doorAccessQRKey) {
        String content = null;
        // A null key skips everything and returns null. The timeout is divided by 60 and truncated
        // before clamping: 150 gives 2, 30 gives 0 and is raised to 1, and 300000 gives 5000 and
        // is cut to 4095.
        if (doorAccessQRKey != null) {
            // 二维码过期时间
            int qrTimeout = (int) (doorAccessQRKey.getQrTimeout() / 60);
            // 二维码过期时间限制在1到4095之间
            if (qrTimeout < 1) {
                qrTimeout = 1;
            } else if (qrTimeout >= 4095) {
                qrTimeout = 4095;
            }
            try {
                // 未提供ID时使用默认ID
                String id = "03e80003e8";
                if (!TextUtils.isEmpty(doorAccessQRKey.getLinglingId())) {
                    id = doorAccessQRKey.getLinglingId();
                }
                // An exception from QRUtils is only logged, so the caller receives null.
                content = QRUtils.createElevatorControlQR(id, doorAccessQRKey.getKeys(), doorAccessQRKey
                        .getFloors(), qrTimeout, doorAccessQRKey.getChoosenFloor(), doorAccessQRKey.getAuthLevel(), doorAccessQRKey
                        .getQrCode(), -3);
            } catch (Exception e) {
                ELog.i(TAG, e.toString());
            }
        }
        return content;
    }


    public static String createZlQrCode(String key) {
        String result = null;
        try {
            if (key == null){
                return result;
            }
            // 二维码数据格式: type + length + version + key + time
            byte[] type = {0x00, 0x01};
            byte[] version = {0x08, 0x00};
            // Invalid Base64 throws here and is caught below, so the method returns null.
            byte[] keyByte = Base64.decode(key, 0);
            // The length field counts only the version and key bytes, not the type or time. A
            // 16-byte key gives 18; a key over 32765 bytes wraps the short cast.
            byte[] length = DataUtil.shortToByteArray((short) (keyByte.length + version.length));
            long currentTime = System.currentTimeMillis();
            byte[] time = DataUtil.longToByte(currentTime);

            // Each copy below starts where the previous field ends, so the fields sit back to
            // back. A 16-byte key takes offsets 6 to 21, and the time bytes start at 22.
            byte[] all = new byte[type.length + length.length + version.length + keyByte.length + time.length];
            System.arraycopy(type, 0, all, 0, type.length);
            System.arraycopy(length, 0, all, type.length, length.length);
            System.arraycopy(version, 0, all, type.length + length.length, version.length);
            System.arraycopy(keyByte, 0, all, type.length + length.length + version.length, keyByte.length);
            System.arraycopy(time, 0, all, type.length + length.length + version.length + keyByte.length, time.length);
            result = Base64.encodeToString(all, 0);

        } catch (Exception e) {
            ELog.i(TAG, "createZlQrCode.." + e.toString());
        }
        return result;
    }
}
