/*
 * Gives each QR display style a fixed numeric code from 0 to 2, read through getCode, so the
 * number stays the same even if the constants are reordered.
 */
package com.taltevo.android.plugin.accesscontrol.common;

/**
 * How the QR door keys show, after the door maker (the drivers of DoorAccessDriverType): Lingling
 * codes carry a lift floor picker, the others do not.
 */
public enum AccessControlQrDisplayType {
    QR_DISPLAY_ZUOLIN(0), QR_DISPLAY_LINGLING(1), QR_DISPLAY_HUARUN(2);

    private final int code;

    AccessControlQrDisplayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
