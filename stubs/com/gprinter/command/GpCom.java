/* Stand-in for the label printer SDK (outside code no registry serves; the device is not rebuilt). */
package com.gprinter.command;

public class GpCom {

    /** Result codes of the print service, read by ordinal. */
    public enum ERROR_CODE {
        UNKNOWN, SUCCESS, FAILED, TIMEOUT, INVALID_DEVICE_PARAMETERS, DEVICE_ALREADY_OPEN,
        INVALID_PORT_NUMBER, INVALID_IP_ADDRESS, INVALID_CALLBACK_OBJECT, BLUETOOTH_IS_NOT_SUPPORT,
        OPEN_BLUETOOTH, PORT_IS_NOT_OPEN, INVALID_BLUETOOTH_ADDRESS, PORT_IS_DISCONNECT
    }
}
