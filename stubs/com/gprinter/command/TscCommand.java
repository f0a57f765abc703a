/* Stand-in for the label printer SDK (outside code no registry serves; the device is not rebuilt). */
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Vector;

/** Builds TSC label commands, one text line each, as a plain list of bytes. */
public class TscCommand {

    public enum DIRECTION { FORWARD, BACKWARD }

    public enum MIRROR { NORMAL, MIRROR }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        final String name;

        FONTTYPE(String name) {
            this.name = name;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        final int degree;

        ROTATION(int degree) {
            this.degree = degree;
        }
    }

    public enum FONTMUL { MUL_0, MUL_1, MUL_2, MUL_3 }

    public enum BITMAP_MODE { OVERWRITE, OR, XOR }

    private Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(String line) {
        for (byte b : EscCommand.encode(line + "\r\n")) {
            command.add(b);
        }
    }

    public void addCls() {
        add("CLS");
    }

    public void addSize(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.ordinal() + "," + mirror.ordinal());
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        add("SET TEAR " + enable);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale,
            String text) {
        add("TEXT " + x + "," + y + ",\"" + font.name + "\"," + rotation.degree + "," + xScale.ordinal() + ","
                + yScale.ordinal() + ",\"" + text + "\"");
    }

    public void addPrint(int sets, int copies) {
        add("PRINT " + sets + "," + copies);
    }

    /** Scales the bitmap to width dots and sends it as 1-bit rows, a set bit for a light dot. */
    public void addBitmap(int x, int y, BITMAP_MODE mode, int width, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Rows are padded to whole bytes: width 81 gives (81+7)/8 = 11 bytes, and the 7 spare bits
        // are treated as white, so they are set.
        int rowBytes = (width + 7) / 8;
        String head = "BITMAP " + x + "," + y + "," + rowBytes + "," + height + "," + mode.ordinal() + ",";
        for (byte c : EscCommand.encode(head)) {
            command.add(c);
        }
        for (int row = 0; row < height; row++) {
            for (int i = 0; i < rowBytes; i++) {
                int v = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int col = i * 8 + bit;
                    int p = col < width ? b.getPixel(col, row) : Color.WHITE;
                    int grey = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
                    // A pixel counts as light when its grey average passes 127 or it is more than
                    // half transparent; opaque pure red (255,0,0) averages 85 and stays unset.
                    if (grey > 127 || Color.alpha(p) < 128) {
                        v |= 0x80 >> bit;
                    }
                }
                command.add((byte) v);
            }
        }
        add("");
    }
}
