/*
 * Feeds 16-bit PCM into an AudioEncoder from one of two inputs, chosen on each pass of a worker
 * loop: a microphone AudioRecord, or PCM frames fetched from the shared InteractiveLiveManager
 * while interactive live is on. start picks a recorder and block size, startRecordThread launches
 * the worker, and stop clears the run flag and joins it. stopYizhiboRecorder and
 * restartYizhiboRecorder swap the input at run time and share audioRecord with the worker;
 * stopYizhiboRecorder and each worker read lock the same instance. Volume, mute and music settings
 * are plain fields read by the worker on each pass, and encoder timestamps are microseconds since
 * start.
 */
package com.brivatix.sdk.live.base.source;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.OnAudioDataListener;
import com.brivatix.sdk.live.base.audio.OnBgmMixerListener;
import com.brivatix.sdk.live.base.encoder.AudioEncoder;
import com.brivatix.sdk.live.base.interactive.InteractiveLiveManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Audio source that either records the microphone or, during interactive live, takes PCM from the
 * interactive manager, and feeds the AudioEncoder.
 */
public class MuxerSource {
    private final static String TAG = MuxerSource.class.getSimpleName();
    /**
     * Base multiplier for music samples in mixVoice; at 1.0 the effective gain is musicVolumeScale
     * alone.
     */
    private static float BASE_MUSIC_VOLUME = 1.0f;
    /**
     * Base multiplier for mic samples; at 1.0 the effective gain is micVolumeScale alone.
     */
    private static float BASE_MIC_VOLUME = 1.0f;
    private Thread audioThread = null;
    /**
     * Loop condition for the worker; set by start and cleared by stop.
     */
    private boolean runAudioThread = false;
    /**
     * Set by start and used only by the worker to receive each block.
     */
    private AudioEncoder audioEncoder;
    /**
     * Wall-clock milliseconds of the last block sent, used to compute its timestamp.
     */
    private AtomicLong lastAudioUpdate = new AtomicLong(0);
    /**
     * Toggled by switchAudioMute; when set, the worker zeroes samples before they reach the
     * encoder.
     */
    private boolean isAudioMuted = false;
    /**
     * Zero point for timestamps: a block accepted 20 ms after start gets (20) * 1000 = 20000
     * microseconds.
     */
    private long startRecordPTS = 0;
    /**
     * Last state reported to the listener, so true is reported once per run and false once at
     * exit.
     */
    private volatile boolean audioIsRunning = false;
    /**
     * Default rate 32000; findValidAudioRecord overwrites it with the first rate tried.
     */
    private int sampleAudioRateInHz = 32000;
    private OnAudioDataListener audioDataListener;
    private InteractiveLiveManager interactiveLiveManager;
    /**
     * Shorts requested per microphone read; comes from the encoder and must fit in the worker's
     * 8000-short array.
     */
    private int blockSize;
    private AudioRecord audioRecord;
    private AudioRunningListener listener;
    private OnBgmMixerListener bgmMixerListener;
    /**
     * Checked by resumeMusic; removeMusic sets it to "".
     */
    private String musicPath;
    private boolean hasMusic = false;
    /**
     * Music gain used by mixVoice; at the default 0.5 a music sample of 2000 contributes 1000.
     */
    private float musicVolumeScale = 0.5f;
    /**
     * Mic gain applied to every captured block by setMicVolume(short[]).
     */
    private float micVolumeScale = 1.0f;
    /**
     * True while the local microphone is the audio source; false switches the loop to interactive
     * PCM.
     */
    private AtomicBoolean mIsYizhiboRecorder = new AtomicBoolean(true);

    /**
     * Each instance registers itself with the singleton manager as soon as it is built.
     */
    public MuxerSource(AudioRunningListener audioRunningListener) {
        this.listener = audioRunningListener;
        // Registers with the shared manager so it can switch the recorder on and off.
        interactiveLiveManager = InteractiveLiveManager.getInstance();
        interactiveLiveManager.bindMuxerSource(this);
    }

    public void setAudioDataListener(OnAudioDataListener audioDataListener) {
        this.audioDataListener = audioDataListener;
    }

    public void setBgmMixerListener(OnBgmMixerListener bgmMixerListener) {
        this.bgmMixerListener = bgmMixerListener;
    }

    /**
     * Prepares the recorder, block size and worker thread without starting capture;
     * startRecordThread must follow.
     */
    public boolean start(AudioEncoder aEncoder) {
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
        audioThread = new Thread(new AudioWorker(), "RA: audio");
        audioEncoder = aEncoder;
        // Taken after the thread is created but before it starts, so the first block's timestamp
        // is measured from here.
        startRecordPTS = System.currentTimeMillis();
        return true;
    }

    /**
     * No-op when start failed; Thread.start throws IllegalThreadStateException if called twice for
     * the same thread.
     */
    public void startRecordThread() {
        if (audioThread != null) {
            audioThread.start();
        }
    }

    /**
     * Unlike MicSource the join is not synchronised, so concurrent stop calls may both join.
     */
    public void stop() {
        // The worker exits after its current pass and then stops and releases the recorder itself.
        runAudioThread = false;

        if (audioThread != null) {
            if (audioThread.isAlive()) {
                Logger.d(TAG, "stopRecording: joining audioThread");
                try {
                    audioThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only reset when the thread was still alive; a worker that already ended keeps
                // its reference.
                audioThread = null;
                Logger.d(TAG, "stopRecording:  audioThread has joined");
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
     * Builds the signature from a separate recorder that is released at the end; the search also
     * overwrites sampleAudioRateInHz.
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
            // Channel code: stereo gives _C1, mono _C0, anything else _CN.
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
            // This class searches 32000 Hz first, a rate with no case here, so a 32000 Hz mono
            // recorder in audio-only mode yields "A0_C0_MN".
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
            Logger.d(TAG, "Encode signature : " + result);
            audioRecord.release();
        }
        return result;
    }

    public boolean isAudioMuted() {
        return isAudioMuted;
    }

    /**
     * Scales every sample of the array, not just the samples read. The product is cast to short
     * before the range checks, so those checks cannot trigger.
     */
    private void setMicVolume(short[] data) {
        for (int i = 0; i < data.length; i++) {
            // Example: sample 1000 with micVolumeScale 0.5 becomes 500; at scale 0 the block is
            // silent.
            data[i] = (short) (data[i] * BASE_MIC_VOLUME * micVolumeScale);
            if (data[i] > Short.MAX_VALUE) {
                data[i] = Short.MAX_VALUE;
            } else if (data[i] < Short.MIN_VALUE) {
                data[i] = Short.MIN_VALUE;
            }
        }
    }

    /**
     * Same search as MicSource but starting at 32000.
     */
    private AudioRecord findValidAudioRecord() {
        // Returns the first combination that initialises, e.g. 32000 Hz 16-bit mono if the device
        // accepts it; later entries are tried only after earlier ones fail.
        for (int rate : new int[]{32000, 22050, 16000, 11025, 8000}) {
            for (short audioFormat : new short[]{
                    AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
                for (short channelConfig : new short[]{
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig,
                                audioFormat);
                        // getMinBufferSize signals an unsupported combination with these negative
                        // codes, which are skipped.
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE
                                && bufferSize != AudioRecord.ERROR) {
                            setAudioRate(rate);
                            bufferSize *= 5;
                            AudioRecord recorder = new AudioRecord(
                                    MediaRecorder.AudioSource.MIC, rate,
                                    channelConfig, audioFormat, bufferSize);
                            // A recorder that does not reach STATE_INITIALIZED is not returned,
                            // and the search moves on.
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                return recorder;
                            }
                        }
                    } catch (Exception e) {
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

    /**
     * Each pass takes the mic path while mIsYizhiboRecorder is true, otherwise the interactive
     * path if interactive live is on; if neither applies the pass does nothing and the loop
     * repeats at once.
     */
    private class AudioWorker implements Runnable {
        @Override
        public void run() {
            // Urgent audio priority keeps reads on time so the recorder buffer is drained.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            // Uses the recorder chosen by start, so start must have succeeded before this thread
            // runs.
            audioRecord.startRecording();

            // audioBuffer wraps this array, so the encoder reads exactly what read, the mixer and
            // the mute loop left in it.
            short[] audioDataShort = new short[8000];
            ShortBuffer audioBuffer = ShortBuffer.wrap(audioDataShort);

            // 2048 bytes give 1024 16-bit samples per interactive frame.
            byte[] audioDataByte = new byte[2048];
            // 2048 bytes hold 1024 16-bit samples, the size of each interactive frame.
            short[] audioInteractiveShort = new short[audioDataByte.length / 2];
            ByteBuffer.wrap(audioDataByte);

            long totalAudioData = 0;

            try {

                while (runAudioThread) {
                    // Read on every pass, so a switch by stopYizhiboRecorder or
                    // restartYizhiboRecorder takes effect on the next iteration.
                    if (mIsYizhiboRecorder.get()) {
                        int bufferReadResult;
                        // stopYizhiboRecorder releases the recorder from another thread, so it
                        // waits for a read that is under way.
                        synchronized (MuxerSource.this) {
                            // read fills up to blockSize shorts from index 0 and returns the
                            // count, or a negative error code.
                            bufferReadResult = audioRecord.read(audioDataShort, 0, blockSize);
                        }
                        // Volume is applied before the read result is checked, so a failed read
                        // still scales stale data.
                        setMicVolume(audioDataShort);
                        // The mixer edits the array in place before muting is applied.
                        if (bgmMixerListener != null) {
                            bgmMixerListener.onBgmMixer(audioDataShort, bufferReadResult);
                        }

                        if (bufferReadResult > 0) {
                            totalAudioData += bufferReadResult;

                            lastAudioUpdate.set(System.currentTimeMillis());

                            // Only the first bufferReadResult samples are zeroed, which are the
                            // ones passed to the encoder.
                            if (isAudioMuted) {
                                for (int i = 0; i < bufferReadResult; i++) {
                                    audioDataShort[i] = 0;
                                }
                            }

                            // Sends the first bufferReadResult shorts of the wrapped array with a
                            // timestamp in microseconds since start.
                            audioEncoder.addAudioData(audioBuffer, bufferReadResult,
                                    (lastAudioUpdate.get() - startRecordPTS) * 1000);
                            if (!audioIsRunning) {
                                audioIsRunning = true;
                                if (listener != null) {
                                    listener.IsRunning(audioIsRunning);
                                }
                            }
                        }
                    } else if (isInteractiveLive()) {
                        // The buffer is rewritten from position 0 for each interactive frame.
                        audioBuffer.clear();
                        // fetch byte
                        byte[] buf = interactiveLiveManager.getVideoPreProcessing().getPcmData();
                        // A null frame means nothing is sent to the encoder on this pass.
                        if (buf != null) {

                            // Interactive PCM is little-endian 16-bit; a buf shorter than 2048
                            // bytes causes an underflow that ends the loop via the catch.
                            ByteBuffer.wrap(buf)
                                    .order(ByteOrder.LITTLE_ENDIAN)// setting the ByteBuffer to LITTLE_ENDIAN, to change bytes into shorts
                                    .asShortBuffer()
                                    .get(audioInteractiveShort);
                            // Copies the 1024 converted samples into audioDataShort from index 0,
                            // the array the encoder reads through audioBuffer.
                            audioBuffer.put(audioInteractiveShort);

                            // Counted in samples, 1024 per frame, like the mic path counts shorts
                            // read.
                            totalAudioData += audioInteractiveShort.length;

                            lastAudioUpdate.set(System.currentTimeMillis());

                            // This zeroes audioDataShort, which was already overwritten by the put
                            // above, with the same length.
                            if (isAudioMuted) {
                                for (int i = 0; i < audioInteractiveShort.length; i++) {
                                    audioDataShort[i] = 0;
                                }
                            }

                            // Passes 1024 as the sample count, with the same microsecond timestamp
                            // rule as the mic path.
                            audioEncoder.addAudioData(audioBuffer, audioInteractiveShort.length,
                                    (lastAudioUpdate.get() - startRecordPTS) * 1000);
                        }

                        // Reported running even when no interactive PCM was available this pass.
                        if (!audioIsRunning) {
                            audioIsRunning = true;
                            if (listener != null) {
                                listener.IsRunning(audioIsRunning);
                            }
                        }
                    }
                }
                // Reached after stop clears runAudioThread.
                Logger.d(TAG, " AUDIO WORKER before releasing recorder");
                audioIsRunning = false;
                if (listener != null) {
                    listener.IsRunning(audioIsRunning);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The listener is also told false when the loop ends by an exception, so it is not
                // left reporting true.
                audioIsRunning = false;
                if (listener != null) {
                    listener.IsRunning(audioIsRunning);
                }
            }
            // Guarded release because stopYizhiboRecorder may already have released this recorder.
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
                audioRecord.release();
            }
            Logger.v(TAG, "audioRecord released");
            Logger.v(TAG, "AudioThread Finished");
        }
    }

    /**
     * Averages mic and scaled music, e.g. 1000 and 2000 at scale 0.5 give (1000+1000)/2 = 1000.
     */
    private void mixVoice(short[] audioData, short[] musicData) {
        // Bounded by the shorter array, so extra samples in the longer one are left untouched.
        for (int i = 0; i < audioData.length && i < musicData.length; i++) {
            audioData[i] = (short) ((audioData[i]
                    + musicData[i] * BASE_MUSIC_VOLUME * musicVolumeScale) / 2);
            if (audioData[i] > Short.MAX_VALUE) {
                audioData[i] = Short.MAX_VALUE;
            } else if (audioData[i] < Short.MIN_VALUE) {
                audioData[i] = Short.MIN_VALUE;
            }
        }
    }

    /**
     * Release the mic so the interactive path can take over; the loop then reads interactive PCM.
     * The release waits for a read the worker has under way.
     */
    public synchronized void stopYizhiboRecorder() {
        // Only flips true to false, so repeated calls leave the flag false and do nothing else to
        // it.
        mIsYizhiboRecorder.compareAndSet(true, false);
        Logger.w(TAG, "stop Yizhibo Recorder");
        // After release the recorder no longer reports STATE_INITIALIZED, so the worker's own
        // cleanup skips it.
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    /**
     * Creates a new recorder and only re-enables the mic path if one initialised.
     */
    public void restartYizhiboRecorder() {
        Logger.w(TAG, "restart Yizhibo Recorder");
        // The search also resets sampleAudioRateInHz to the rate of the new recorder.
        audioRecord = findValidAudioRecord();
        if (audioRecord != null) {
            // Recording starts before the flag is set, so the worker's first read after the switch
            // uses a started recorder.
            audioRecord.startRecording();
            mIsYizhiboRecorder.compareAndSet(false, true);
        } else {
            Logger.e(TAG, "Restart YiZhiBo Recorder fail");
        }
    }

    /**
     * False when no manager was obtained.
     */
    private boolean isInteractiveLive() {
        return interactiveLiveManager != null && interactiveLiveManager.isInteractiveLive();
    }

    public void pauseMusic() {
        hasMusic = false;
    }

    /**
     * Only resumes if a music path is set.
     */
    public void resumeMusic() {
        // TextUtils.isEmpty is true for null as well as "", so music cannot be resumed without a
        // path.
        if (!TextUtils.isEmpty(musicPath)) {
            hasMusic = true;
        }
    }

    /**
     * Also resets mic volume to full.
     */
    public void removeMusic() {
        // With the path cleared, a later resumeMusic leaves hasMusic false.
        musicPath = "";
        hasMusic = false;
        micVolumeScale = 1.0f;
    }

    public boolean hasMusic() {
        return hasMusic;
    }

    /**
     * Both volumes are clamped to 0..1 before being stored.
     */
    public void setVolume(float micVolume, float musicVolume) {
        // Example: (1.5, -0.2) is stored as mic 1.0 and music 0.0.
        if (micVolume < 0.0f) {
            micVolume = 0.0f;
        } else if (micVolume > 1.0f) {
            micVolume = 1.0f;
        }
        micVolumeScale = micVolume;

        if (musicVolume < 0.0f) {
            musicVolume = 0.0f;
        } else if (musicVolume > 1.0f) {
            musicVolume = 1.0f;
        }
        musicVolumeScale = musicVolume;
    }

    /**
     * Same 0..1 clamp as setVolume, for the mic gain alone; 2.0 is stored as 1.0.
     */
    public void setMicVolume(float val) {
        if (val < 0.0f) {
            val = 0.0f;
        } else if (val > 1.0f) {
            val = 1.0f;
        }
        micVolumeScale = val;
    }

    /**
     * Same 0..1 clamp for the music gain alone; -1.0 is stored as 0.0.
     */
    public void setMusicVolume(float val) {
        if (val < 0.0f) {
            val = 0.0f;
        } else if (val > 1.0f) {
            val = 1.0f;
        }
        musicVolumeScale = val;
    }
}
