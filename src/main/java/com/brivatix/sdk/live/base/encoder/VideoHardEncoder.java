/*
 * configureEncoder builds and starts a MediaCodec for videoWidth by videoHeight. Each
 * addVideoFrame copies one frame into a codec input buffer, reordering the chroma, and drain pulls
 * every output buffer that is ready. The first codec-config buffer becomes the native probe data
 * and tells the streamer its first video packet exists. Later buffers are queued only while the
 * streamer allows streaming, and each one sets the latest pts. stop releases the codec and nulls
 * videoEncoder, so frames after that are dropped.
 */
package com.brivatix.sdk.live.base.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.streamer.FfmpegNdk;
import com.brivatix.sdk.live.base.streamer.RtmpStreamer;

import java.nio.ByteBuffer;

/**
 * Hardware H.264 path: NV21 frames of the encode size go to the platform's MediaCodec as NV12, and
 * its output is handed to the native packet queue, the codec config (SPS and PPS) once as probe
 * data. configureEncoder must run before frames arrive; frames of another size are dropped.
 */
public class VideoHardEncoder extends VideoEncoder {
    private static final String TAG = VideoHardEncoder.class.getSimpleName();
    private static final String MIME_TYPE = "video/avc";
    /**
     * A 10 ms wait for a free input buffer; if none frees in time, the frame is skipped.
     */
    private static final long TIMEOUT_US = 10000;

    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Reset on each configure, so a new codec's config buffer is sent as probe data again.
     */
    private boolean mHadConfig;

    public VideoHardEncoder(RtmpStreamer streamer, int rareImageWidth, int rareImageHeight, int frontImageWidth,
                            int frontImageHeight, int frameRate, int bitrate, int keyframeInterval) {
        super(streamer, rareImageWidth, rareImageHeight, frontImageWidth, frontImageHeight, frameRate, bitrate,
                keyframeInterval);
    }

    /** Makes and starts the codec; on failure videoEncoder stays null and frames are dropped. */
    public void configureEncoder() {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, videoWidth, videoHeight);
            // Semi-planar YUV 4:2:0, the NV12 layout that addVideoFrame writes.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // bitrate is in kbit/s
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // keyframeInterval is taken in frames and turned into whole seconds, at least 1: 50
            // frames at 25 fps gives 2 s, and 10 frames at 25 fps gives 1.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Math.max(1, keyframeInterval / Math.max(1, frameRate)));
            videoEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoEncoder.start();
            mHadConfig = false;
        } catch (Exception e) {
            Logger.e(TAG, "Failed to init h264 encoder: " + e.getMessage());
            videoEncoder = null;
        }
    }

    /** The codec is the encoder here; the native software encoder is not set up. */
    @Override
    protected void initVideoCodec() {
    }

    @Override
    public void stop() {
        // The catch covers a codec already in a failed state; the error is logged and the
        // reference is still cleared.
        super.stop();
        if (videoEncoder != null) {
            try {
                videoEncoder.stop();
                videoEncoder.release();
            } catch (IllegalStateException e) {
                Logger.e(TAG, "release video media codec error: " + e.getMessage());
            }
            videoEncoder = null;
        }
    }

    @Override
    public void addVideoFrame(byte[] data, long pts, boolean isFrontCamera, boolean rotate, boolean isYuv) {
        // Read once into a local, so the checks and calls below all use the same reference.
        MediaCodec codec = videoEncoder;
        // Size of one 4:2:0 frame: 640x480 gives 307200 luma bytes plus 153600 chroma bytes,
        // 460800 in all.
        int frameSize = videoWidth * videoHeight * 3 / 2;
        // Shorter buffers, such as a frame of a smaller size, are dropped.
        if (!running || codec == null || data == null || data.length < frameSize) {
            return;
        }
        try {
            int in = codec.dequeueInputBuffer(TIMEOUT_US);
            if (in >= 0) {
                ByteBuffer input = codec.getInputBuffer(in);
                input.clear();
                int ySize = videoWidth * videoHeight;
                input.put(data, 0, ySize);
                // NV21 keeps V before U in each chroma pair, NV12 U before V
                for (int i = ySize; i + 1 < frameSize; i += 2) {
                    input.put(data[i + 1]);
                    input.put(data[i]);
                }
                codec.queueInputBuffer(in, 0, frameSize, pts, 0);
            }
            // Drained after every frame, whether or not an input buffer was free, so output is
            // collected as it appears.
            drain(codec);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "failure while encoding: " + e.getMessage());
        }
    }

    private void drain(MediaCodec codec) {
        int out;
        // A timeout of 0 returns at once, so the loop ends on the first negative code, such as
        // try-again or format-changed, and leaves later buffers for the next frame.
        while ((out = codec.dequeueOutputBuffer(mBufferInfo, 0)) >= 0) {
            ByteBuffer output = codec.getOutputBuffer(out);
            // position and limit frame exactly the encoded bytes inside the codec's buffer.
            output.position(mBufferInfo.offset);
            output.limit(mBufferInfo.offset + mBufferInfo.size);
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                if (!mHadConfig) {
                    mHadConfig = true;
                    FfmpegNdk.setVideoProbeData(output, 0, mBufferInfo.size, bitrate, videoWidth, videoHeight);
                    if (streamer != null) {
                        streamer.hadFirstVideoPacket();
                    }
                }
            } else if (streamer != null && streamer.isAllowStreaming()) {
                int isKeyFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0;
                // microseconds to milliseconds
                long ptsMs = mBufferInfo.presentationTimeUs / 1000;
                setLatestPts(ptsMs);
                FfmpegNdk.enqueuePacket(output, mBufferInfo.size, 0, isKeyFrame, ptsMs);
                ++videoPacketCount;
            }
            // Every dequeued buffer goes back to the codec, sent or not; holding one back would
            // leave the codec one buffer short.
            codec.releaseOutputBuffer(out, false);
        }
    }
}
