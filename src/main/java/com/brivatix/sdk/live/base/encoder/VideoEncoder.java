/*
 * Software H.264 video encoding for live streaming, using the native FfmpegNdk encoder instead of
 * MediaCodec. Call setEncodeResolution first to size the working buffers. start() then opens the
 * native encoder, and `running` is true only if that succeeded. Each addVideoFrame call runs on
 * the caller's thread. It scales and rotates the camera frame into processedBuf with FfmpegNdk,
 * which yields an encoded packet. That packet is enqueued with its pts and a duration taken from
 * the previous pts. The first frame after start also sends the SPS/PPS bytes as probe data and
 * tells the streamer.
 */
package com.brivatix.sdk.live.base.encoder;

import android.media.MediaCodec;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.streamer.FfmpegNdk;
import com.brivatix.sdk.live.base.streamer.RtmpStreamer;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class VideoEncoder {
    protected RtmpStreamer streamer = null;
    /**
     * Set by changeBitrate. stop() notifies this object's monitor to wake any thread waiting on
     * it.
     */
    protected final AtomicBoolean changeBitRate = new AtomicBoolean(false);
    protected int newBitRate;

    protected MediaCodec videoEncoder;
    protected ByteBuffer[] videoOutputs;

    protected int rareImageWidth;
    protected int rareImageHeight;
    protected int frontImageWidth;
    protected int frontImageHeight;
    protected int frameRate;
    protected int bitrate;
    protected int keyframeInterval;

    private static final String TAG = VideoEncoder.class.getSimpleName();

    protected int videoWidth, videoHeight, pixFmt;

    protected static final int USE_FRONT_CAMERA = 0;
    protected static final int USE_RARE_CAMERA = 1;

    /**
     * Holds the encoded output of the last frame. It is sized by setEncodeResolution and nulled by
     * joinVideoWorker, so frames must not arrive outside that window.
     */
    protected byte[] processedBuf;
    protected volatile boolean running;
    private byte[] SPSandPPSBuf;
    /**
     * Byte count returned by getSPSandPPS, used as the probe length.
     */
    private int SPSandPSPBufSize;
    private boolean hadFirstPacket = false;
    private boolean hadSendSPSandPPS = false;
    private boolean codecInitFailed = false;
    protected long videoPacketCount = 0;
    protected AtomicLong latestPts = new AtomicLong(0);

    public long getLatestPts() {
        return latestPts.get();
    }

    public void setLatestPts(long latestPts) {
        this.latestPts.set(latestPts);
    }

    public VideoEncoder(RtmpStreamer streamer, int rareImageWidth, int rareImageHeight,
                        int frontImageWidth, int frontImageHeight, int frameRate, int bitrate, int keyframeInterval) {
        this.streamer = streamer;

        this.rareImageWidth = rareImageWidth;
        this.rareImageHeight = rareImageHeight;
        this.frontImageWidth = frontImageWidth;
        this.frontImageHeight = frontImageHeight;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.keyframeInterval = keyframeInterval;
        setLatestPts(0);
    }

    public void setEncodeResolution(final int width, final int height) {
        videoWidth = width;
        videoHeight = height;
        // For example, 640x480 gives 460800 bytes for each buffer.
        processedBuf = new byte[videoWidth * videoHeight * 3 / 2];
        SPSandPPSBuf = new byte[videoWidth * videoHeight * 3 / 2];
    }

    public MediaCodec getVideoEncoder() {
        return videoEncoder;
    }

    public long getVideoPacketCount() {
        return videoPacketCount;
    }

    /**
     * Forwards the new rate to the native encoder at once and also records it in newBitRate with
     * the flag set.
     */
    public void changeBitrate(int bitrate, int frameRate) {
        newBitRate = bitrate;
        changeBitRate.set(true);
        Logger.d(TAG, "Setting new bitrate" + bitrate + ", fps = " + frameRate);
        FfmpegNdk.updateVideoBitrate(bitrate, frameRate);
    }

    /**
     * Resets the per-session flags, so the next frame fetches SPS/PPS again and resends probe
     * data. setEncodeResolution must have run, since initVideoCodec reads videoWidth and
     * videoHeight.
     */
    public void start() {
        videoPacketCount = 0;
        hadFirstPacket = false;
        hadSendSPSandPPS = false;
        codecInitFailed = false;
        initVideoCodec();
        running = !codecInitFailed;
    }

    public void stop() {
        running = false;
        synchronized (changeBitRate) {
            changeBitRate.notify();
        }
    }

    /**
     * Only drops the frame and SPS/PPS buffers. No thread is joined, so callers must stop feeding
     * frames first.
     */
    public void joinVideoWorker() throws InterruptedException {
        if (processedBuf != null) {
            processedBuf = null;
        }
        if (SPSandPPSBuf != null) {
            SPSandPPSBuf = null;
        }
    }

    public void setFrontCameraResolution(final int width, final int height) {
        frontImageWidth = width;
        frontImageHeight = height;
    }

    public void setRareCameraResolution(final int width, final int height) {
        rareImageWidth = width;
        rareImageHeight = height;
    }

    protected void initVideoCodec() {
        int ret = FfmpegNdk.initH264Encoder(videoWidth, videoHeight, bitrate, frameRate, keyframeInterval);
        if (ret < 0) {
            Logger.e(TAG, "Init encoder failed");
            codecInitFailed = true;
        }
    }

    public void setPixFmt(int pix_fmt) {
        this.pixFmt = pix_fmt;
    }

    /**
     * If the encoder is not running, the method waits up to six 100 ms sleeps and then drops the
     * frame. A null data still triggers the SPS/PPS fetch and probe steps on the first call.
     */
    private void encodeFromSoftware(byte[] data, long pts, boolean isFrontCamera) throws InterruptedException {
        int trycnt = 0;
        boolean bFirst = false;
        while (!running) {
            Thread.sleep(100);
            ++trycnt;
            if (trycnt > 5) {
                return;
            }
        }

        if (!hadSendSPSandPPS) {
            SPSandPSPBufSize = FfmpegNdk.getSPSandPPS(SPSandPPSBuf);
            hadSendSPSandPPS = true;
        }

        if (!hadFirstPacket) {
            bFirst = true;
            hadFirstPacket = true;
            FfmpegNdk.setVideoProbeDataRawBuffer(SPSandPPSBuf, 0, SPSandPSPBufSize, bitrate, videoWidth,
                    videoHeight);
            if (streamer != null) {
                streamer.hadFirstVideoPacket();
            }
        }

        if (data != null) {
            int conversionMode = pixFmt;
            // Chooses the front or rear source size that matches the camera this frame came from.
            int imageWidth = isFrontCamera ? frontImageWidth : rareImageWidth;
            int imageHeight = isFrontCamera ? frontImageHeight : rareImageHeight;
            int cameraType = isFrontCamera ? USE_FRONT_CAMERA : USE_RARE_CAMERA;

            int resize_ret = 0;
            // for pixel format 3 the source width and height are passed swapped
            if (pixFmt == 3) {
                resize_ret = FfmpegNdk.scaleAndRotateFrame(data, imageHeight, imageWidth, conversionMode, processedBuf, videoWidth, videoHeight, 0, cameraType, pts);
            } else {
                resize_ret = FfmpegNdk.scaleAndRotateFrame(data, imageWidth, imageHeight, conversionMode, processedBuf, videoWidth, videoHeight, 0, cameraType, pts);
            }
            if (resize_ret <= 0) {
                Logger.e(TAG, "raw video data resize failed");
            } else {
                // Looks at the byte after a four-byte start code. 0x65 is the H.264 NAL header of
                // an IDR slice, so such a packet is flagged as a key frame.
                int isKeyFrame = ((processedBuf[4] & 0xff) == 0x65) ? 1 : 0;

                if (streamer != null && streamer.isAllowStreaming()) {
                    // The first packet gets a fixed 66. Later ones use the gap to the last
                    // enqueued pts: pts 1000 then 1033 gives 33. latestPts only advances while
                    // streaming is allowed, so frames skipped meanwhile widen the next duration.
                    long duration = 66;
                    if (!bFirst) {
                        duration = pts - latestPts.get();
                    }
                    setLatestPts(pts);

                    FfmpegNdk.enqueuePacketRawBuffer(processedBuf, resize_ret, 0, isKeyFrame, pts, duration);
                    ++videoPacketCount;
                }
            }
        }
    }

    /**
     * Runs the whole software encode on the caller's thread. It may block up to about 600 ms while
     * the encoder is not running.
     */
    public void addVideoFrame(byte[] data, long pts, boolean isFrontCamera, boolean rotate, boolean isYuv) throws InterruptedException {
        encodeFromSoftware(data, pts, isFrontCamera);
    }
}
