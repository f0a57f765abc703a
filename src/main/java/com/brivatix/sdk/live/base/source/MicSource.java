/*
 * Captures microphone PCM on its own thread and hands each block to an optional BGM mixer, an
 * optional data listener and the audio encoder. start picks a working AudioRecord and builds the
 * worker thread, startRecordThread launches it, and stop ends the loop and waits for it. Once
 * launched, the worker owns the recorder and stops and releases it on exit. The mute flag,
 * listeners and sample rate are plain fields shared between the calling thread and the worker.
 */
package com.brivatix.sdk.live.base.source;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.OnAudioDataListener;
import com.brivatix.sdk.live.base.audio.OnBgmMixerListener;
import com.brivatix.sdk.live.base.encoder.AudioEncoder;

import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class MicSource {
    private final static String TAG = MicSource.class.getSimpleName();
    private Thread audioThread = null;
    private boolean runAudioThread = false;
    private AudioEncoder audioEncoder;
    /**
     * Wall-clock time in ms of the latest successful read; subtracting startRecordPTS gives each
     * block's timestamp.
     */
    private AtomicLong lastAudioUpdate = new AtomicLong(0);
    private boolean isAudioMuted = false;
    private long startRecordPTS = 0;
    private volatile boolean audioIsRunning = false;
    /**
     * findValidAudioRecord overwrites this with every rate it tries, so it holds the rate of the
     * last probe, including probes made by getEncodeSignature.
     */
    private int sampleAudioRateInHz = 44100;
    private OnAudioDataListener audioDataListener;
    /**
     * stop holds this while joining, so a second concurrent stop waits and then finds the thread
     * already null.
     */
    private final Object syncThread = new Object();
    /**
     * Number of shorts read per block, taken from the encoder; it must not exceed the worker's
     * 8000-short array.
     */
    private int blockSize;
    private AudioRecord audioRecord;
    private AudioRunningListener listener;
    private OnBgmMixerListener bgmMixerListener;

    public MicSource(AudioRunningListener listener) {
        this.listener = listener;
    }

    public void setBgmMixerListener(OnBgmMixerListener bgmMixerListener) {
        this.bgmMixerListener = bgmMixerListener;
    }

    public boolean start(AudioEncoder aEncoder) {
        // As a side effect, this also sets sampleAudioRateInHz to the chosen rate.
        audioRecord = findValidAudioRecord();
        if (audioRecord == null) {
            Logger.e(TAG, "failed to create AudioRecord");
            return false;
        }
        try {
            blockSize = aEncoder.findBufferSize();
        } catch (Exception e) {
            Logger.e(TAG, "failed to start audio record or get the buffer size", e);
            return false;
        }
        runAudioThread = true;
        // The thread is only created here; startRecordThread must be called afterwards to begin
        // capture.
        audioThread = new Thread(new AudioWorker(), "RA: audio");
        audioEncoder = aEncoder;
        // Timestamps count from this moment, so a block read 250 ms later gets pts 250000.
        startRecordPTS = System.currentTimeMillis();
        return true;
    }

    public void startRecordThread() {
        // Does nothing if start failed or was never called.
        if (audioThread != null) {
            audioThread.start();
        }
    }

    public void setAudioDataListener(OnAudioDataListener callback) {
        audioDataListener = callback;
    }

    public void stop() {
        // Clearing the flag lets the worker leave its loop after the current read; the join then
        // waits until it has stopped and released the recorder.
        runAudioThread = false;

        synchronized (syncThread) {
            if (audioThread != null) {
                if (audioThread.isAlive()) {
                    Logger.d(TAG, "stopRecording: joining audioThread");
                    try {
                        audioThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    audioThread = null;
                    Logger.d(TAG, "stopRecording:  audioThread has joined");
                }
            }

        }

    }


    public void switchAudioMute() {
        isAudioMuted = !isAudioMuted;
    }

    public int getSampleAudioRateInHz() {
        return sampleAudioRateInHz;
    }

    /**
     * Opens a separate probe recorder only to read its channel configuration and rate, then
     * releases it; returns "" when no recorder can be opened. For example, mono at 44100 Hz in
     * video mode gives V0_P1_S0_E1_R1_B0_A0_C0_M0.
     */
    public String getEncodeSignature(boolean isAudioOnly) {
        String result;
        AudioRecord audioRecord = findValidAudioRecord();
        if (audioRecord == null) {
            Logger.w(TAG, "AudioRecord is null !");
            result = "";
        } else {
            if (isAudioOnly) {
                result = "A0";
            } else {
                result = "V0_P1_S0_E1_R1_B0_A0";
            }
            switch (audioRecord.getChannelConfiguration()) {
                case AudioFormat.CHANNEL_IN_STEREO:
                    result += "_C1";
                    break;
                case AudioFormat.CHANNEL_IN_MONO:
                    result += "_C0";
                    break;
                default:
                    result += "_CN";
                    break;
            }
            switch (audioRecord.getSampleRate()) {
                case 8000:
                    result += "_M3";
                    break;
                case 11025:
                    result += "_M2";
                    break;
                case 22050:
                    result += "_M1";
                    break;
                case 44100:
                    result += "_M0";
                    break;
                case 48000:
                    result += "_M4";
                    break;
                default:
                    result += "_MN";
                    break;
            }
            audioRecord.release();
            Logger.d(TAG, "Encode signature : " + result);
        }
        return result;
    }

    public boolean isAudioMuted() {
        return isAudioMuted;
    }

    /**
     * Tries rates from highest to lowest, 16-bit before 8-bit and mono before stereo, and returns
     * the first recorder that reaches STATE_INITIALIZED, or null if none does.
     */
    private AudioRecord findValidAudioRecord() {
        for (int rate : new int[]{44100, 22050, 16000, 11025, 8000}) {
            for (short audioFormat : new short[]{
                    AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
                for (short channelConfig : new short[]{
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig,
                                audioFormat);
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE
                                && bufferSize != AudioRecord.ERROR) {
                            // The rate is stored before construction, so a combination that then
                            // fails to initialise still leaves its rate here.
                            setAudioRate(rate);
                            // Uses five times the minimum, so a minimum of 3584 bytes becomes
                            // 17920.
                            bufferSize *= 5;
                            AudioRecord recorder = new AudioRecord(
                                    MediaRecorder.AudioSource.MIC, rate,
                                    channelConfig, audioFormat, bufferSize);
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                return recorder;
                            }
                        }
                    } catch (Exception e) {
                        // An exception only skips this combination; the search goes on to the next
                        // one.
                        Logger.e(TAG, "AudioRecord exception, rate=" + rate, e);
                    }
                }
            }
        }
        return null;
    }

    private void setAudioRate(int audioRate) {
        sampleAudioRateInHz = audioRate;
    }

    private class AudioWorker implements Runnable {
        @Override
        public void run() {
            // Raises the worker to audio priority so reads keep pace with the hardware.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            audioRecord.startRecording();

            // This array is reused for every read; the ShortBuffer wraps the same array, so the
            // encoder reads each block in place.
            short[] audioDataShort = new short[8000];
            ShortBuffer audioBuffer = ShortBuffer.wrap(audioDataShort);

            long totalAudioData = 0;
            try {

                while (runAudioThread) {

                    // Reads up to blockSize shorts; a result of zero or less is ignored and the
                    // loop reads again while running.
                    int bufferReadResult = audioRecord.read(audioDataShort, 0, blockSize);

                    if (bufferReadResult > 0) {
                        totalAudioData += bufferReadResult;

                        lastAudioUpdate.set(System.currentTimeMillis());

                        if (bgmMixerListener != null) {
                            bgmMixerListener.onBgmMixer(audioDataShort, bufferReadResult);
                        }

                        // Muting runs after the mixer callback, so whatever the mixer leaves in
                        // the first bufferReadResult samples is zeroed as well.
                        if (isAudioMuted) {
                            for (int i = 0; i < bufferReadResult; i++) {
                                audioDataShort[i] = 0;
                            }
                        }

                        if (audioDataListener != null) {
                            // The listener gets the whole array; only the first bufferReadResult
                            // samples belong to this block.
                            audioDataListener.onAudioData(audioDataShort, 0);
                        }

                        // Converts the elapsed time from ms to microseconds, so 40 ms becomes
                        // 40000.
                        audioEncoder.addAudioData(audioBuffer, bufferReadResult,
                                (lastAudioUpdate.get() - startRecordPTS) * 1000);
                        // Reports true to the listener once, on the first successful read.
                        if (!audioIsRunning) {
                            audioIsRunning = true;
                            if (listener != null) {
                                listener.IsRunning(audioIsRunning);
                            }
                        }
                    }
                }
                Logger.d(TAG, " AUDIO WORKER before releasing recorder");
                // Reports false once, after the loop ends without an exception.
                audioIsRunning = false;
                if (listener != null) {
                    listener.IsRunning(audioIsRunning);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after an exception, so this recorder is always finished here and a later
            // start must open a new one.
            audioRecord.stop();
            audioRecord.release();
            Logger.v(TAG, "audioRecord released");
            Logger.v(TAG, "AudioThread Finished");
        }
    }
}
