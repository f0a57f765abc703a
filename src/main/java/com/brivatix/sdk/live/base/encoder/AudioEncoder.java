/*
 * Encodes mono PCM audio to AAC with a platform MediaCodec and hands the packets to the native
 * FfmpegNdk layer. Call initMediaCodecs first, then start() to launch a background worker that
 * drains encoded output. The capture side feeds samples through addAudioData on its own thread.
 * The `running` flag is shared by both threads, and stop() clears it. joinWorkers() waits for the
 * worker and then releases the codec. The first encoded packet is given to FfmpegNdk as probe
 * data. Later packets are enqueued only once the streamer reports it is ready.
 */
package com.brivatix.sdk.live.base.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.streamer.FfmpegNdk;
import com.brivatix.sdk.live.base.streamer.RtmpStreamer;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * audio encoder.
 */
public class AudioEncoder {

    private static final String TAG = AudioEncoder.class.getSimpleName();
    private static final String MIME_TYPE = "audio/mp4a-latm";

    private int sampleAudioRateInHz;
    private int aacProfile;
    /**
     * Bitrate in units of 1024 bits per second; initMediaCodecs multiplies it by 1024.
     */
    private int audioBitrate = 32;
    /**
     * Index of the most recently dequeued codec input buffer, shared between findBufferSize and
     * addAudioData.
     */
    private int inputBuffer;

    private RtmpStreamer streamer = null;
    private ByteBuffer[] audioInputs, audioOutputs;
    private MediaCodec audioEncoder;
    private volatile boolean running;
    /**
     * Counts only packets actually enqueued to FfmpegNdk, not the probe packet or skipped ones.
     */
    private long audioPacketCount = 0;

    // pts (ms) of the last enqueued audio packet
    private AtomicLong lastAudioPTS = new AtomicLong(0);

    private Thread audioWorker;

    public AudioEncoder(final RtmpStreamer rtmpStreamer, int sampleAudioRateInHz, int aacProfile,
                        int bitrate) {
        streamer = rtmpStreamer;
        this.sampleAudioRateInHz = sampleAudioRateInHz;
        this.aacProfile = aacProfile;
        audioBitrate = bitrate;
    }

    public long getLastAudioPTS() {
        return lastAudioPTS.get();
    }

    public long getAudioPacketCount() {
        return audioPacketCount;
    }

    /**
     * initMediaCodecs must have succeeded before this, because the worker dereferences
     * audioEncoder straight away. Each call builds a new AudioWorker, so the first output packet
     * after every start is treated as probe data again.
     */
    public void start() {
        audioPacketCount = 0;
        running = true;
        audioWorker = new Thread(new AudioWorker(), "MCS: audio");
        audioWorker.start();
    }

    /**
     * Only clears the flag. The worker notices on its next loop pass, within about 10 ms when
     * idle, and addAudioData returns once it sees the flag.
     */
    public void stop() {
        running = false;
    }

    /**
     * Joins before releasing so the codec is never stopped while the worker is still dequeuing
     * from it.
     */
    public void joinWorkers() throws InterruptedException {
        if (audioWorker != null) {
            Logger.i(TAG, "---start method joinAudioWorker-----");
            if (audioWorker.isAlive()) {
                audioWorker.join();
            }
            Logger.i(TAG, "---end method joinAudioWorker-----");
        }
        releaseMediaCodecs();
    }

    private void releaseMediaCodecs() {
        if (audioEncoder != null) {
            try {
                audioEncoder.stop();
                audioEncoder.release();
                audioEncoder = null;
                Logger.d(TAG, "media codec objects released");
            } catch (Exception e) {
                Logger.e(TAG, "release audio media codec error: " + e.getMessage());
            }
        }
    }

    /**
     * Polls the encoder output without blocking and routes each packet to the probe, the packet
     * queue, or the bin. It exits when `running` goes false, when interrupted during its idle
     * sleep, or when the codec throws.
     */
    private class AudioWorker implements Runnable {

        private boolean hadFirstPacket = false;

        @Override
        public void run() {
            final MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

            try {
                Logger.d(TAG, "AudioWorker: started");
                while (running) {
                    boolean hadAudio = true;
                    // A timeout of 0 makes this return at once, so idle passes are throttled by
                    // the 10 ms sleep below instead.
                    int audioBufferIndex = audioEncoder.dequeueOutputBuffer(audioBufferInfo, 0);
                    if (audioBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        hadAudio = false;
                    } else if (audioBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // Older buffer-array API: the cached array must be refreshed here, or
                        // later indices would point into stale buffers.
                        audioOutputs = audioEncoder.getOutputBuffers();
                    } else if (audioBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Logger.d(TAG, "output format changed for audio");
                    } else if (audioBufferIndex < 0) {
                        Logger.d(TAG, String.format("unexpected result for audio: %d", audioBufferIndex));
                    } else { //audioBufferIndex should be >= 0
                        // Restricts the buffer to the valid payload so remaining() equals
                        // info.size when it is enqueued below.
                        audioOutputs[audioBufferIndex].position(audioBufferInfo.offset);
                        audioOutputs[audioBufferIndex].limit(audioBufferInfo.offset + audioBufferInfo.size);

                        // the first packet is only used as probe data
                        if (!hadFirstPacket) {
                            hadFirstPacket = true;
                            FfmpegNdk.setAudioProbeData(audioOutputs[audioBufferIndex], audioBufferInfo.offset,
                                    audioBufferInfo.size, 128000);
                            if (streamer != null) {
                                streamer.hadFirstAudioPacket();
                            }
                        } else if (streamer != null && streamer.isAllowStreaming() && (streamer.getAudioOnlyMode() || streamer.hasVideoFrame())) {
                            // Converts microseconds to milliseconds, e.g. 1,500,000 us becomes
                            // 1500 ms.
                            lastAudioPTS.set(audioBufferInfo.presentationTimeUs / 1000);
                            FfmpegNdk.enqueuePacket(audioOutputs[audioBufferIndex],
                                    audioOutputs[audioBufferIndex].remaining(), 1,
                                    0,
                                    lastAudioPTS.get());
                            ++audioPacketCount;
                        } else {
                            Logger.d(TAG, "video frame was not ready, skip it: " + audioBufferInfo.presentationTimeUs / 1000);
                        }

                        // Every dequeued buffer must go back to the codec on all three paths.
                        // Otherwise the encoder runs out of output buffers and stalls.
                        audioEncoder.releaseOutputBuffer(audioBufferIndex, false);
                    }

                    //no busy looping if no audio packets
                    if (!hadAudio) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            Logger.e(TAG, "mediaCodecWorker interrupted ! ", e);
                            break;
                        }
                    }
                }
            } catch (IllegalStateException e) {
                Logger.e(TAG, "failure during buffer reading !", e);
            } catch (BufferUnderflowException e) {
                Logger.e(TAG, "buffer underflow while reading !", e);
            } finally {
                Logger.d(TAG, "AudioWorker: stopped");
            }

            Logger.i(TAG, "AudioWorker has finished");
        }
    }

    public boolean initMediaCodecs() {
        boolean success = true;
        try {
            audioEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, sampleAudioRateInHz, 1);
            // For example, the default 32 gives 32768 bits per second.
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate * 1024);
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);
            audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioEncoder.start();

            // Both arrays are cached here for the index-based older API used by the worker and
            // addAudioData.
            audioInputs = audioEncoder.getInputBuffers();
            audioOutputs = audioEncoder.getOutputBuffers();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to init aac encoder");
            success = false;
        }

        return success;
    }

    /*
     * Returns the capacity of an encoder input buffer in shorts.
     */
    public int findBufferSize() throws Exception {
        // Returns 0 when the codec has not been created.
        int size = 0;
        if (audioEncoder != null) {
            // Waits until an input buffer frees up. The log text says 100 ms, but each retry
            // sleeps 10 ms after a 1 ms dequeue timeout.
            while ((inputBuffer = audioEncoder.dequeueInputBuffer(1000)) < 0) {
                Logger.d(TAG, String.format(
                        "MCS: addAudioData: sleeping 100ms (ib = %d)", inputBuffer));
                Thread.sleep(10);
            }

            audioInputs[inputBuffer].clear();
            size = audioInputs[inputBuffer].remaining() / 2;
            // The probed buffer goes back to the codec with zero bytes and time 0, so it is not
            // left dequeued.
            audioEncoder.queueInputBuffer(inputBuffer, 0, 0, 0, 0);
        }
        return size;
    }

    /**
     * Writes the samples in chunks no bigger than one codec input buffer. Every chunk carries the
     * same timeStamp. If the encoder is not running, the method retries for up to six 100 ms
     * sleeps, then returns without queuing anything. If running drops mid-write, it returns with
     * the rest unqueued.
     */
    public void addAudioData(ShortBuffer buffer, int sizeInShorts, long timeStamp) throws InterruptedException {
        int trycnt = 0;
        do {
            if (!running) {
                Thread.sleep(100);
            } else {
                int offset = 0;
                // Work is tracked in bytes because codec buffers are byte-sized. Each short is 2
                // bytes.
                int inBytesRemaining = sizeInShorts * 2;
                while (running && inBytesRemaining > 0) {
                    //set up buffer

                    while ((inputBuffer = audioEncoder.dequeueInputBuffer(1000)) < 0) {
                        if (!running) {
                            return;
                        } else {
                            Thread.sleep(100);
                        }
                    }

                    // clear() resets position to 0 and limit to capacity, so prevPosition below is
                    // 0 and numRemaining is the full capacity.
                    audioInputs[inputBuffer].clear();

                    int prevPosition = audioInputs[inputBuffer].position();
                    int numRemaining = audioInputs[inputBuffer].remaining();
                    int bytesToWrite = Math.min(numRemaining, inBytesRemaining);

                    // Turns the byte window back into short indices. For example, 1024 shorts
                    // (2048 bytes) into 1024-byte buffers gives shorts 0..512, then 512..1024.
                    // This changes the caller's buffer position and limit.
                    int posBegin = (offset) / 2;
                    int posEnd = (offset + bytesToWrite) / 2;

                    buffer.position(posBegin);
                    buffer.limit(posEnd);
                    // The short view starts at the byte buffer's position, so the samples land
                    // from byte 0 in that buffer's byte order.
                    audioInputs[inputBuffer].asShortBuffer().put(buffer);

                    audioEncoder.queueInputBuffer(inputBuffer, prevPosition, bytesToWrite, timeStamp, 0);

                    offset += bytesToWrite;
                    inBytesRemaining -= bytesToWrite;
                }

                return;
            }
        }
        while (++trycnt <= 5);
    }
}
