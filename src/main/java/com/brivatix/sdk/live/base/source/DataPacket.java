/*
 * Holds one frame: its bytes, pixel format, presentation timestamp, and whether it came from the
 * front camera.
 */
package com.brivatix.sdk.live.base.source;

public class DataPacket {
    public int pixFmt;
    public byte[] frameData = null;
    public long pts;
    public boolean useFrontCamera;

    /**
     * Allocates a zeroed buffer of dataSize bytes for the caller to fill.
     */
    public DataPacket(int dataSize, long pts, boolean useFrontCamera) {
        frameData = new byte[dataSize];
        this.pts = pts;
        this.useFrontCamera = useFrontCamera;
    }

    /**
     * Sizes the buffer from data.length.
     */
    public DataPacket(byte[] data, long pts, boolean useFrontCamera) {
        frameData = new byte[data.length];
        this.pts = pts;
        this.useFrontCamera = useFrontCamera;
    }
}
