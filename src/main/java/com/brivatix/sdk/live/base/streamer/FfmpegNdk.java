/*
 * Static Java entry points into native streaming and image-conversion code, backed by the
 * "ijkffmpeg" and "ffmpegndk" libraries that the static initializer loads when the class is first
 * used. The native calls cover packet queueing and sending, connection and buffer statistics,
 * encoder setup and bitrate changes, and YUV/NV21 frame conversion. Callers such as
 * TrafficObserver poll the buffer and connection getters and feed the results back into the
 * streamer. One-time native setup goes through initOnce, which guards init behind a flag.
 */
package com.brivatix.sdk.live.base.streamer;

import com.brivatix.sdk.core.util.Logger;

import java.nio.ByteBuffer;

/**
 * ndk 接口
 *
 */
public class FfmpegNdk {
    private static final String TAG = "FFMPEG_NDK_JAVA";
    /**
     * Set only inside the synchronized initOnce, so it is guarded by the class lock; calling init
     * directly neither checks nor sets it.
     */
    private static boolean wasInitialized = false;

    static {
        Logger.d(TAG, String.format("loading ffmpegndk library"));
        // The catch covers both Exception and UnsatisfiedLinkError (an Error, not an Exception),
        // so a library that fails to load is only logged and the class still initializes; a later
        // call to a native method without a linked implementation then throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("ffmpegndk");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.d(TAG, String.format("failed loading ffmpegndk: %s", e));
        }
    }

    /**
     * The flag is set only after init returns, so if init throws, the next call tries again; once
     * it has succeeded, later calls do nothing and their width and height are ignored.
     */
    public static synchronized void initOnce(int nOutputWidth, int nOutputHeight) {
        if (!wasInitialized) {
            init(nOutputWidth, nOutputHeight);
            wasInitialized = true;
        }
    }

    public static native int updateVideoBitrate(int nBitrate, int fCompression);

    public static native void changeDropLimit(int ratio);

    public static native boolean haveDataPackets();

    public static native long needSendBytes();

    /**
     * Takes the packet as a ByteBuffer; enqueuePacketRawBuffer below takes a byte array plus a
     * second timestamp.
     */
    public static native void enqueuePacket(ByteBuffer data, int size, int flag, int type, long timestamp);

    public static native void enqueuePacketRawBuffer(byte[] data, int size, int flag, int type, long timestamp, long timestampTwo);

    public static native long getAVPtsDelta();

    /**
     * TrafficObserver reads element 0 as the used amount and element 1 as the capacity, computing
     * element0 * 100 / element1 as a percentage.
     */
    public static native int[] getVideoBufferUse();

    /**
     * TrafficObserver casts this result to int and compares it with 200, 2000 and 4000 to choose
     * an encoder bitrate tier.
     */
    public static native long getVideoFrameDuration();

    public static native int getVideoBufferLength();

    public static native int[] getAudioBufferUse();

    public static native long getVideoSentLength();

    public static native long sentSize();

    public static native int deque();

    public static native boolean writeHeaders(int width, int height, int fps, int sample_wide);

    //======开播相关===========
    public static native int startStreaming(String url, int audioEncode, String mime_codec, int audioSampleInRate);

    public static native int incTimeout(int second);

    public static native void releaseData();

    /**
     * TrafficObserver forwards this value unchanged to RtmpStreamer.notifyConnectionStatus on
     * every timer tick.
     */
    public static native int getConnectStatus();

    public static native void setSpsForMediaCodec(byte[] data, int len);

    public static native void setPpsForMediaCodec(byte[] data, int len);

    public static native void flushPacketQueue();

    public static native int initH264Encoder(int outputBitrate, int width, int height, int fps, int keyFrameInterval);

    public static native int getTraffic();

    public static native void NV21TOYUV(byte[] srcNv21, byte[] dstYUV, int bitmapWidth, int bitmapHeight);

    public static native void NV21ToI420Rotate(byte[] srcBuf, byte[] dstBuf, int nTargetWidth, int nTargetHeight, int angle);

    public static native void YUV420Mirror(byte[] srcY, byte[] srcVU, byte[] dstY, byte[] dstVU, int width, int height);

    public static native int CameraFMTtoI420(byte[] srcBuf, int srcStride, int srcWidth, int srcHeight, byte[] dstBuf, int dstStride, int dstWidth, int dstHeight, int degree);

    public static native void NV21Transform(byte[] srcBuf, byte[] dstBuf, int srcWidth, int srcHeight, int degree);

    public static native void GLPixelToArgb(int[] srcBuff, int[] dstBuff, int srcWidth, int srcHeight);

    public static native void YUV420Scale(byte[] srcBuf, int inWidth, int inHeight, byte[] dstBuf, int outWidth, int outHeight, int outFrameDataSize);

    public static native void NV21TOYUV420(byte[] pData, byte[] yData, byte[] uDataOrigin, byte[] vDataOrigin, int width, int height);

    /**
     * Unguarded native setup; initOnce is the entry point that keeps it to a single successful
     * call.
     */
    public static native void init(int nOutputWidth, int nOuputHeight);

    public static native int getSPSandPPS(byte[] sps);

    public static native void setVideoProbeData(ByteBuffer spsOrFrameData, int frameSize, int frameType, int frameFormat, int width, int height);

    /**
     * Byte-array counterpart of setVideoProbeData, which takes a ByteBuffer.
     */
    public static native void setVideoProbeDataRawBuffer(byte[] spsOrFrameData, int frameSize, int frameType, int frameFormat, int width, int height);

    public static native void setAudioProbeData(ByteBuffer audiosOrFrameData, int audioSize, int channels, int sampleRate);

    public static native int initAudioPlayer(String savePath, int audioSampleRate);

    public static native int getAudioBuf(short[] decodeSamples, int channel);

    public static native int getAudioSamplerate();

    public static native void closeAudioFile();

    public static native int queueSize();

    public static native double getSendRate();

    // 输入视频的宽高，做为编码宽高，rotate是图像的角度，angel是需要旋转的角度
    public static native int scaleAndRotateFrame(byte[] srcData, int srcWidth, int srcHeight, int rotate, byte[] dstData, int dstWidth, int dstHeight, int destLength, int angel, long pts);
}
