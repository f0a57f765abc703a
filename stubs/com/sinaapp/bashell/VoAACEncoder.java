package com.sinaapp.bashell;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the VisualOn AAC encoder library (native code no registry serves). It encodes 16-bit
 * PCM to AAC-LC with the platform's MediaCodec encoder and gives each frame an ADTS header, so the
 * output plays as an .aac stream as the library's does.
 */
public class VoAACEncoder {

    private static final long TIMEOUT_US = 10000;
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    private MediaCodec mCodec;
    private int mSampleRate;
    private int mChannels;
    private boolean mAdts;
    private long mPresentationUs;

    /** @return 0 when the encoder is ready, -1 when it is not */
    public int Init(int sampleRate, int bitRate, short channels, short adts) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mAdts = adts != 0;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
            return 0;
        } catch (IOException | RuntimeException e) {
            mCodec = null;
            return -1;
        }
    }

    /** Encodes a block of PCM and gives back the AAC frames ready so far (maybe none). */
    public byte[] Enc(byte[] pcm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (mCodec == null) {
            return out.toByteArray();
        }
        int inIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
        if (inIndex >= 0) {
            ByteBuffer input = mCodec.getInputBuffer(inIndex);
            input.clear();
            int length = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, length);
            mCodec.queueInputBuffer(inIndex, 0, length, mPresentationUs, 0);
            mPresentationUs += 1000000L * length / (2L * mChannels * mSampleRate);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex;
        while ((outIndex = mCodec.dequeueOutputBuffer(info, 0)) >= 0) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = mCodec.getOutputBuffer(outIndex);
                byte[] frame = new byte[info.size];
                output.position(info.offset);
                output.get(frame);
                if (mAdts) {
                    out.write(adtsHeader(frame.length), 0, 7);
                }
                out.write(frame, 0, frame.length);
            }
            mCodec.releaseOutputBuffer(outIndex, false);
        }
        return out.toByteArray();
    }

    public void Uninit() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (RuntimeException ignored) {
            }
            mCodec.release();
            mCodec = null;
        }
    }

    private byte[] adtsHeader(int frameLength) {
        int rateIndex = 11;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == mSampleRate) {
                rateIndex = i;
            }
        }
        int length = frameLength + 7;
        int profile = 2; // AAC LC
        return new byte[]{
                (byte) 0xFF,
                (byte) 0xF1,
                (byte) (((profile - 1) << 6) + (rateIndex << 2) + (mChannels >> 2)),
                (byte) (((mChannels & 3) << 6) + (length >> 11)),
                (byte) ((length & 0x7FF) >> 3),
                (byte) (((length & 7) << 5) + 0x1F),
                (byte) 0xFC};
    }
}
