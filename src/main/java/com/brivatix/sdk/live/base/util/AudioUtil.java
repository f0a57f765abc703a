/*
 * Converts raw 16-bit little-endian PCM bytes into short samples and mixes a microphone buffer
 * with a backing-track buffer in place. It also reports the default recording sample rate and a
 * minimum buffer size measured in samples. The conversion methods produce the short arrays that
 * mixVoice consumes, and the mixed result overwrites the microphone samples.
 */
package com.brivatix.sdk.live.base.util;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.nio.ByteBuffer;

public class AudioUtil {

    private static final String TAG = AudioUtil.class.getSimpleName();

    private static final int DEFAULT_AUDIO_SAMPLE_RATE = 44100;

    /**
     * len counts samples, so data must hold at least 2 * len bytes. The low byte comes first:
     * bytes 0x34, 0x12 give 0x1234, and bytes 0xFF, 0xFF give -1 after the cast.
     */
    public static short[] byteToShortArray(byte[] data, int len) {
        short[] shortBuffer = new short[len];
        for (int i = 0; i < shortBuffer.length; i++) {
            shortBuffer[i] = (short) ((data[2 * i] & 0x00FF) | (data[2 * i + 1] & 0x00FF) << 8);
        }
        return shortBuffer;
    }

    public static short[] byteToShortArray(ByteBuffer byteBuffer, int len) {
        short[] shortBuffer = new short[len];
        for (int i = 0; i < shortBuffer.length; i++) {
            // Absolute get(index) reads from index 0 whatever the buffer's position is, and it
            // leaves the position unchanged.
            shortBuffer[i] = (short) ((byteBuffer.get(i * 2) & 0x00FF) | (byteBuffer.get(2 * i + 1) & 0x00FF) << 8);
        }
        return shortBuffer;
    }

    /**
     * 混音
     *
     * @param micSrc    麦克风输入
     * @param bgmSrc    伴奏数据
     * @param micVolume 麦克风音量
     * @param bgmVolume 伴奏音量
     * @param len       数据长度
     */
    public static void mixVoice(short[] micSrc, short[] bgmSrc, float micVolume, float bgmVolume, int len) {
        for (int i = 0; i < len; i++) {
            // Each result is the weighted sum halved: mic 20000 and bgm 10000, both at volume 1.0,
            // give (20000 + 10000) / 2 = 15000.
            float mixed = (micSrc[i] * micVolume + bgmSrc[i] * bgmVolume) / 2;
            // The value is clamped before it is narrowed to short, so volumes above 1.0
            // saturate instead of wrapping around.
            if (mixed > Short.MAX_VALUE) {
                micSrc[i] = Short.MAX_VALUE;
            } else if (mixed < Short.MIN_VALUE) {
                micSrc[i] = Short.MIN_VALUE;
            } else {
                micSrc[i] = (short) mixed;
            }
        }
    }

    public static int getDefaultBufferMinSize() {
        int minBufferSize = android.media.AudioRecord.getMinBufferSize(
                DEFAULT_AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a size in bytes; halving it gives a count of 16-bit mono
        // samples, matching the short arrays used above.
        return minBufferSize / 2;
    }

    public static int getDefaultSampleRate() {
        return DEFAULT_AUDIO_SAMPLE_RATE;
    }

}
