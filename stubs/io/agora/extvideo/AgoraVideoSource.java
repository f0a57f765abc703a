package io.agora.extvideo;

/**
 * Stand-in for the Agora external video source (outside code that no registry serves; the RTC
 * engine is not rebuilt): camera frames the app hands to the engine. Frames delivered while
 * attached are counted and dropped, since no engine sends them on.
 */
public class AgoraVideoSource {

    private boolean mAttached;
    private long mDeliveredFrames;

    public boolean Attach() {
        mAttached = true;
        return true;
    }

    public boolean DeliverFrame(byte[] data, int width, int height, int cropLeft, int cropTop, int cropRight,
                                int cropBottom, int rotation, long timestamp, int format) {
        if (!mAttached || data == null) {
            return false;
        }
        mDeliveredFrames++;
        return true;
    }
}
