/* Stand-in for the label printer SDK (outside code no registry serves; the device is not rebuilt). */
package com.gprinter.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/** Builds ESC/POS receipt commands as a plain list of bytes. */
public class EscCommand {

    public enum ENABLE { OFF, ON }

    public enum JUSTIFICATION { LEFT, CENTER, RIGHT }

    private Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    void addBytes(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    public void addPrintAndLineFeed() {
        addBytes((byte) 0x0a);
    }

    public void addSelectJustification(JUSTIFICATION just) {
        addBytes((byte) 0x1b, (byte) 'a', (byte) just.ordinal());
    }

    public void addTurnEmphasizedModeOnOrOff(ENABLE enable) {
        addBytes((byte) 0x1b, (byte) 'E', (byte) enable.ordinal());
    }

    public void addText(String text) {
        if (text != null) {
            addBytes(encode(text));
        }
    }

    static byte[] encode(String text) {
        try {
            return text.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
