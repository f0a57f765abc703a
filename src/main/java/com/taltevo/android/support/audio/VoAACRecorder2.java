/*
 * Records microphone audio to a file and reports progress through a listener. startRecording ends
 * any earlier recording, then builds, prepares and starts a new recorder. It keeps that recorder
 * only after start succeeds. The recorder's max-duration event calls stopRecording. stopRecording
 * reports completion, or an error when the platform's stop throws. The public methods are
 * synchronized, so start, stop and the progress query do not interleave on the shared recorder.
 */
package com.taltevo.android.support.audio;

import android.media.MediaRecorder;

import com.taltevo.android.developer.ELog;

import java.io.IOException;

/**
 * Records the microphone to an AAC (.m4a) file with the platform recorder, stopping by itself
 * after the longest duration. It reports its states: 1 initialize, 2 recording, 3 complete.
 */
public class VoAACRecorder2 {

    private static final String TAG = VoAACRecorder2.class.getSimpleName();

    private static final int STATE_INITIALIZE = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_COMPLETE = 3;

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        void onError(int error, String msg);
    }

    /**
     * Not null only while a recording runs; getProgress and stopRecording rely on this.
     */
    private MediaRecorder mRecorder;
    private long mStartTime;
    private int mMaxDuration;
    private OnStateChangedListener mListener;

    /** The longest recording in milliseconds; 0 or less means no limit. */
    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public synchronized void startRecording(String path) {
        // Any earlier recording is ended without a completion or error report.
        stopRecorder();
        notifyState(STATE_INITIALIZE);
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The recorder needs source, format, encoder and output file set in this order before
            // prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            if (mMaxDuration > 0) {
                recorder.setMaxDuration(mMaxDuration);
            }
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // At the limit, stopping here reports state 3 like a manual stop.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            ELog.e(TAG, "startRecording", e);
            recorder.release();
            if (mListener != null) {
                mListener.onError(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        // Stored only after start succeeds.
        mRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        notifyState(STATE_RECORDING);
    }

    /** How long the running recording has gone on, in milliseconds; 0 when none runs. */
    public synchronized int getProgress() {
        // E.g. started 1500 ms ago gives 1500.
        return mRecorder == null ? 0 : (int) (System.currentTimeMillis() - mStartTime);
    }

    /** Ends the recording; the file is complete when the listener hears state 3. */
    public synchronized void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        boolean complete = stopRecorder();
        if (complete) {
            notifyState(STATE_COMPLETE);
        } else if (mListener != null) {
            mListener.onError(-2, "recording too short");
        }
    }

    /**
     * Returns false when nothing runs or stop throws; otherwise true.
     */
    private boolean stopRecorder() {
        if (mRecorder == null) {
            return false;
        }
        boolean complete = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no audio was recorded at all.
            complete = false;
        }
        // Released whether or not stop succeeded, and the field is cleared, so no call can reach a
        // released recorder.
        mRecorder.release();
        mRecorder = null;
        return complete;
    }

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }
}
