/*
 * Declares native entry points into a preprocessing library that is loaded when the class
 * initializes; all the work runs in native code.
 */
package io.agora.pushrtmpvideosource;

import java.nio.ByteBuffer;

public class VideoPreProcessing {

    static {
        System.loadLibrary("apm-plugin-video-preprocessing");
    }


    public native void enablePreProcessing(boolean enable);

    public native byte[] getYuvData(ByteBuffer yuvData, int dataLength, int stride, int rotation, boolean mirrored, boolean watermarked, float sx, float sy);

    public native byte[] getPcmData();

}
