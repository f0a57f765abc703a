/*
 * Subclasses read the stored sizes to index NV21 buffers. SIZE_Y is the luma plane's byte count,
 * and the interleaved chroma follows it.
 */
package com.brivatix.sdk.live.base.filter.softvideofilter;

/**
 * A filter that the camera source runs on each NV21 preview frame on the CPU: onInit gives the
 * frame size, onFrame writes the filtered frame into the target and says whether it did.
 */
public abstract class BaseSoftVideoFilter {
    protected int SIZE_WIDTH;
    protected int SIZE_HEIGHT;
    protected int SIZE_Y;

    public void onInit(int width, int height) {
        SIZE_WIDTH = width;
        SIZE_HEIGHT = height;
        // For example, 640x480 gives SIZE_Y = 307200, so a whole frame is 460800 bytes.
        SIZE_Y = width * height;
    }

    /** Returns false when the target was left unwritten and the original frame is to be used. */
    public abstract boolean onFrame(byte[] orignBuff, byte[] targetBuff, long presentationTimeMs, int sequenceNum);

    public void onDestroy() {
    }
}
