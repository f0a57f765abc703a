/*
 * Probes the device's audio capabilities before streaming. obtainAudioRecordParameters scans
 * sample rates from high to low and keeps the first one that AudioRecord accepts. initMediaCodecs
 * uses that rate to build, start and tear down a throwaway AAC encoder, which tests whether a
 * given profile works. initAudioProfile runs that test once, HE first and then LC, and stores the
 * outcome in Preferences under aac_encode_profile, where getAACEncodeProfile reads it back. The
 * sample-rate field stays 0 until obtainAudioRecordParameters succeeds, so that method has to run
 * before the encoder test.
 */
package com.brivatix.sdk.live.base.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.Preferences;

public class AudioManager {

    private static final String TAG = AudioManager.class.getSimpleName();
    /**
     * Set only by obtainAudioRecordParameters and 0 before then; initMediaCodecs passes it
     * straight into the encoder format.
     */
    private int sampleAudioRateInHz;
    private static final String MIME_TYPE = "audio/mp4a-latm"; // Advanced Audio Coding
    private static AudioManager instance = null;

    private AudioManager() {

    }

    public static AudioManager getInstance(){
        if (instance == null){
            instance = new AudioManager();
        }
        return instance;
    }

    /**
     * Tries rates from 44100 down to 8000, within each rate 16-bit before 8-bit, and within each
     * format mono before stereo. It stops at the first combination whose getMinBufferSize is not
     * an error code, e.g. 44100 mono 16-bit ends the search on the first check. Only the rate is
     * kept; the channel and format that passed are discarded.
     */
    public boolean obtainAudioRecordParameters() {

        final int sampleRates[] = { 44100, 22050, 16000, 11025, 8000 };
        final short channels[] = { 1, 2 };
        final short bitrates[] = { AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT };

        for (int sampleRate : sampleRates) {
            for (short bitrate : bitrates) {
                for (short channel : channels) {
                    final int ch = channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, ch, bitrate);
                        if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
                            continue;
                        }
                        sampleAudioRateInHz = sampleRate;
                        return true;
                    } catch (Exception e) {
                        Logger.e(TAG, "AudioRecord exception, rate=" + sampleRate + "err: " + e.getMessage());
                        return false;
                    }
                }
            }
        }


        // Reached only when all 20 combinations (5 rates x 2 formats x 2 channel layouts) returned
        // an error code.
        return false;
    }

    /**
     * Exceptions from either call are only logged. If stop throws, release is not reached.
     */
    private void releaseMediaCodecs(MediaCodec encoder) {
        try {
            if (encoder != null) {
                // release encoder
                encoder.stop();
                encoder.release();
                Logger.d(TAG,"media codec objects released");
            }
        } catch (Exception ex) {
            Logger.e(TAG, "release audio media codec error: " + ex.getMessage());
        }
    }

    /**
     * Returns true when an AAC encoder for the given profile can be created, configured mono at
     * 32000 bps and the probed sample rate, started and polled once. The finally block releases
     * the encoder in every case, so nothing is kept afterwards.
     */
    public boolean initMediaCodecs(int profile) {
        MediaCodec encoder = null;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int bitrate = 32 * 1000;
        int channelConfig = 1;
        boolean ret = true;
        try {
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, sampleAudioRateInHz, channelConfig);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelConfig);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // The buffer fetches, the 100 ms sleep and the single non-blocking dequeue all run
            // against the started codec, so a failure at any of these steps also reports the
            // profile as unusable.
            encoder.getInputBuffers();
            encoder.getOutputBuffers();

            Thread.sleep(100);
            encoder.dequeueOutputBuffer(bufferInfo, 0);
        } catch (Exception ex) {
            Logger.e(TAG, "Failed to init aac encoder, profile: " + aacProfileToString(profile));
            ret = false;
        } finally {
            releaseMediaCodecs(encoder);
        }

        return ret;
    }

    /**
     * Maps a profile number to its MediaCodecInfo name for log messages. Unknown values come back
     * as not found(n), e.g. not found(99).
     */
    private static String aacProfileToString(int aacProfile) {
        String ret = "not found(" + aacProfile + ")";
        switch (aacProfile) {
            case MediaCodecInfo.CodecProfileLevel.AACObjectLC:
                ret = "AACObjectLC";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectMain:
                ret = "AACObjectMain";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectSSR:
                ret = "AACObjectSSR";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectLD:
                ret = "AACObjectLD";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectHE:
                ret = "AACObjectHE";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS:
                ret = "AACObjectHE_PS";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectScalable:
                ret = "AACObjectScalable";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectELD:
                ret = "AACObjectELD";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectLTP:
                ret = "AACObjectLTP";
                break;
            case MediaCodecInfo.CodecProfileLevel.AACObjectERLC:
                ret = "AACObjectERLC";
                break;
        }

        return ret;
    }

    /**
     * Probes only while the stored value is 0, which means nothing has been saved yet. If HE
     * works, HE is saved and true is returned. Otherwise LC is saved, and the result of the LC
     * probe becomes the return value. Once any value is stored, later calls skip probing and
     * return true.
     */
    public boolean initAudioProfile(Context ctx) {

        final int HE = MediaCodecInfo.CodecProfileLevel.AACObjectHE;
        final int LC = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

        int savedAACEncProfile = Preferences.getInstance(ctx).getInt("aac_encode_profile", 0);

        int aacEncProfile = LC;
        boolean ret = true;
        if (savedAACEncProfile == 0) {
            Logger.i(TAG, "try to init aac encoder, use profile: " + aacProfileToString(HE));
            if (!initMediaCodecs(HE)) {
                Logger.w(TAG, "Failed to init aac encoder for profile: AACObjectHE, change to AACObjectLC");
                aacEncProfile = LC;
                ret = initMediaCodecs(LC);
            } else {
                aacEncProfile = HE;
            }
            Logger.w(TAG, "init aac encoder success, use profile: " + aacProfileToString(aacEncProfile));

            Preferences.getInstance(ctx).putInt("aac_encode_profile", aacEncProfile);
        }

        return ret;
    }

    /**
     * A stored 0 means no probe has run yet, so LC is returned as the default.
     */
    public int getAACEncodeProfile(Context ctx) {
        int aacEncProfile = Preferences.getInstance(ctx).getInt("aac_encode_profile", 0);
        if (aacEncProfile == 0) {
            aacEncProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        }

        return aacEncProfile;
    }
}
