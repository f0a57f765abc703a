/*
 * Reusable video frame buffer with its color format, a fill-ready flag that starts true, and a
 * camera facing flag.
 */
package com.brivatix.sdk.live.base.source;

public class EVVideoBuff {
    public byte[] buff;
    public int colorFormat = -1;
    public boolean isReadyToFill = true;
    public boolean isFacing = false;

    public EVVideoBuff(int colorFormat, int size) {
        this.colorFormat = colorFormat;
        buff = new byte[size];
    }
}
