/*
 * Enumerates QR code kinds with integer codes 0 to 6; fromCode maps a code back to its constant
 * and returns null for any code not listed.
 */
package com.taltevo.android.support.qrcode;

/**
 * 二维码类型枚举
 */
public enum QrSupportType {
    UNKNOWN(0), 
    FAMILY(1),
    GROUP(2),
    BIZ(3),
    POST(4),
    URL(5),
    DOWNLOAD(6)
    ;

    private int code;

    private QrSupportType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static QrSupportType fromCode(int code) {
        for (QrSupportType client : values()) {
            if (client.getCode() == code)
                return client;
        }
        return null;
    }
}
