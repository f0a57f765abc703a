package com.lingyun.qr.handler;

import java.util.List;

/**
 * Stand-in for the Lingling door QR SDK (outside code that no registry serves; the door device's
 * QR format is not rebuilt). It makes no Lingling codes: asking for one fails, and the app's
 * caller then has no code to show for that key.
 */
public class QRUtils {

    public static void loadConfig() {
    }

    public static String createElevatorControlQR(String deviceId, List<String> keys, List<Integer> floors, int timeoutMinutes,
                                                 int chosenFloor, int authLevel, String qrCode, int timeZone) {
        throw new UnsupportedOperationException("no Lingling QR encoder on this build");
    }
}
