/*
 * Plays a background-music file through an AudioTrack and hands the same PCM to a listener, as a
 * process-wide singleton. start opens the file with FfmpegNdk and launches two threads. ReadWorker
 * decodes fixed-size chunks into a bounded queue. WriteWorker takes them, scales them by the
 * volume, writes them to the AudioTrack (silence when muted) and forwards them to
 * OnBgmPcmListener. The AudioTrack is created and released on a HandlerThread. When not looping,
 * the reader queues an empty frame at end of file, which the writer passes to the listener before
 * reporting onComplete. The worker threads are created once in the constructor and a Java Thread
 * cannot be restarted, so each instance can start only once; release clears mInstance so the next
 * getInstance builds a fresh player.
 */
package com.brivatix.sdk.live.base.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.streamer.FfmpegNdk;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class EVBgmPlayer {
    private static final String TAG = EVBgmPlayer.class.getSimpleName();

    public interface OnBgmPcmListener {
        void onPcmData(short[] data, long timeStamp);
    }

    public interface OnBgmPlayerListener {
        void onError(int err);
        void onComplete();
    }

    private static EVBgmPlayer mInstance;
    private String mPath;

    private AudioTrack mAudioTrack;
    private int mAudioMinBufSize;
    private HandlerThread mThread;
    private Handler mHandler;

    private float mVolume = 0.6f;
    /**
     * Replaced by the file's rate in start and loopPlay. The AudioTrack takes whatever value this
     * holds when its setup task runs on bgm_thread.
     */
    private int mSampleRate = 44100;
    private int mChannel = AudioFormat.CHANNEL_OUT_MONO;
    private int mSampleBits = AudioFormat.ENCODING_PCM_16BIT;
    private boolean mMute = false;
    private boolean mLoop = false;
    private boolean mPaused = false;
    private boolean mStopped = false;
    private long mDuration = 0;
    private OnBgmPcmListener mPcmListener;
    private OnBgmPlayerListener mPlayerListener;

    /**
     * Loop conditions for the two workers; stop clears each one and then joins that thread.
     */
    private boolean mReadFlag = false;
    private boolean mWriteFlag = false;

    /**
     * Holds up to 100 decoded frames between the workers. When it is full, the reader retries its
     * 20 ms offer until space frees up or playback is stopped.
     */
    private ArrayBlockingQueue queue;
    /**
     * Static lock that guards both creating the singleton and releasing it.
     */
    private static final Object mLock = new Object();
    private Thread mReadThread;
    private Thread mWriteThread;

    private EVBgmPlayer() {
        mPaused = false;
        mStopped = false;
        queue = new ArrayBlockingQueue(100);
        mThread = new HandlerThread("bgm_thread");
        mThread.start();
        // The callback handles no messages. The handler exists only to run the posted AudioTrack
        // setup and teardown tasks, in order, on bgm_thread.
        mHandler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });

        mReadThread = new Thread(new ReadWorker(), "audio file read");
        mWriteThread = new Thread(new WriteWorker(), "audiotrack write");
    }

    public static EVBgmPlayer getInstance(){
        synchronized (mLock){
            if(mInstance == null){
                mInstance = new EVBgmPlayer();
            }
            return mInstance;
        }
    }
    
    /**
     * Clamped to 0..1, e.g. 1.5 becomes 1. WriteWorker applies it to each frame as it is taken, so
     * a change affects the next frame.
     */
    public void setVolume(float volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > 1){
            volume = 1;
        }

        this.mVolume = volume;
    }

    public void setMute(boolean mute){
        mMute = mute;
    }
    
    /**
     * Returns false without starting anything if FfmpegNdk cannot open the file. The AudioTrack,
     * with a buffer four times the minimum size, is built later on bgm_thread, but both workers
     * start right away; the reader waits until the track exists.
     */
    public synchronized boolean start(final String path, boolean loop) {
        mLoop = loop;
        mPath = path;

        if(FfmpegNdk.initAudioPlayer(path, 0) == -1) {
            Logger.e(TAG, "Could not open file: " + path);
            return false;
        }

        mSampleRate = FfmpegNdk.getAudioSamplerate();
        mStopped = false;
        mPaused = false;
        mDuration = 0;

        if(mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mAudioTrack == null) {
                        mAudioMinBufSize = AudioTrack.getMinBufferSize(mSampleRate, mChannel, mSampleBits);
                        mAudioTrack = new AudioTrack(
                                android.media.AudioManager.STREAM_MUSIC,
                                mSampleRate,
                                mChannel,
                                mSampleBits,
                                mAudioMinBufSize * 4,
                                AudioTrack.MODE_STREAM);
                        mAudioTrack.play();
                    }
                }
            });
        }

        mReadFlag = true;
        mReadThread.start();

        mWriteFlag = true;
        mWriteThread.start();
        
        return true;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    /**
     * Teardown order: first set mStopped so the workers' retry loops give up, then post the
     * AudioTrack release to bgm_thread, then join the reader and then the writer. The native file
     * is closed only after the reader has exited, so no decode call overlaps the close.
     */
    private synchronized void stop() {

        mStopped = true;
        if(mHandler != null) {
            // Drops pending tasks, such as an AudioTrack setup that has not run yet, before
            // posting the release task.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Does nothing when the play state is STOPPED or 0. Otherwise it pauses,
                    // flushes, stops and releases the track, catching the stop exception so that
                    // release still runs.
                    if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED
                            && mAudioTrack.getPlayState() != 0) {
                        mAudioTrack.pause();
                        mAudioTrack.flush();
                        try {
                            mAudioTrack.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mAudioTrack.release();
                        mAudioTrack = null;
                    }
                }
            });
        }

        mReadFlag = false;
        if (mReadThread != null && mReadThread.isAlive()){
            try {
                mReadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mWriteFlag = false;
        if (mWriteThread != null && mWriteThread.isAlive() ){
            try {
                mWriteThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        FfmpegNdk.closeAudioFile();

        queue.clear();
        mPaused = false;
    }

    /**
     * Stops playback, drops the tasks queued on bgm_thread and quits it, then clears the
     * singleton. It holds mLock so it cannot interleave with getInstance.
     */
    public void release() {
        synchronized (mLock) {
            stop();

            if(mThread != null) {
                mHandler.removeCallbacksAndMessages(null);
                mThread.quit();
                mThread = null;
                mHandler = null;
            }

            mInstance = null;
        }
    }
    
    public void setOnBgmPcmListener(OnBgmPcmListener l){
        mPcmListener = l;
    }

    public void setOnBgmPlayerListener(OnBgmPlayerListener l){
        mPlayerListener = l;
    }

    /**
     * Reopens the same file from the beginning. On failure it only logs and keeps the previous
     * sample rate.
     */
    private void loopPlay(){
        FfmpegNdk.closeAudioFile();

        if(FfmpegNdk.initAudioPlayer(mPath, 0) == -1) {
            Logger.e(TAG, "Could not open file: " + mPath);
        } else{
            mSampleRate = FfmpegNdk.getAudioSamplerate();
        }
    }

    private class ReadWorker implements Runnable{

        @Override
        public void run() {
            int readBytes;
            // Scratch buffer of 1048576 shorts, reused for every decode. Each chunk is copied out
            // before it is queued because the next decode overwrites the buffer.
            short[] audioBuffer = new short[1024 * 1024]; // 2M bytes

            while (mReadFlag) {
                // Waits in 1 s steps until bgm_thread has created the AudioTrack, and also while
                // the track is paused.
                if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED){

                    if (!mPaused) {
                        // Requests mAudioMinBufSize samples. A result of 0 or less is treated as
                        // end of file.
                        readBytes = FfmpegNdk.getAudioBuf(audioBuffer, mAudioMinBufSize);
                        if (readBytes <= 0) {
                            if (mLoop) {
                                Logger.w(TAG, "reach eof, loop play");
                                loopPlay();
                            } else {
                                // The end marker is an empty frame. After queuing it, the reader
                                // clears its own flag and exits, so no more data is decoded.
                                BgmAudioFrame end = new BgmAudioFrame();
                                end.data = new short[0];
                                boolean bEnd = false;
                                do {
                                    try {
                                        bEnd = queue.offer(end, 20, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } while (!bEnd && !mStopped);
                                mReadFlag = false;
                            }
                        } else {
                            BgmAudioFrame audio = new BgmAudioFrame();
                            // Each queued frame holds mAudioMinBufSize samples copied from the
                            // scratch buffer.
                            audio.data = new short[mAudioMinBufSize];
                            // copy data
                            System.arraycopy(audioBuffer, 0, audio.data, 0, mAudioMinBufSize);
                            audio.count = mAudioMinBufSize;

                            boolean bSuc = true;
                            do {
                                try {
                                    bSuc = queue.offer(audio, 20, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    Logger.w(TAG, "put data interrupt");
                                    e.printStackTrace();
                                }
                            } while(!bSuc && !mStopped);
                        }
                    }
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    private class WriteWorker implements Runnable{

        @Override
        public void run() {
            // Polls without blocking. Both the paused state and an empty queue cost a 50 ms sleep
            // before the next attempt.
            while (mWriteFlag){
                if (mPaused){
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                BgmAudioFrame audio = (BgmAudioFrame) queue.poll();

                if (audio == null) {
                    Logger.w(TAG, "Empty input queue");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                int len = audio.data.length;

                // The empty end-marker frame also reaches the PCM listener, so listeners must
                // accept a zero-length array. pts is never assigned here, so listeners always
                // receive 0.
                if (len == 0) {
                    if (mPcmListener != null) {
                        mPcmListener.onPcmData(audio.data, audio.pts);
                    }

                    if (mLoop && mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED
                            && mAudioTrack.getPlayState() != 0) {
                        Logger.w(TAG, "loop play, stop first");
                        try {
                            mAudioTrack.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mAudioTrack.play();
                    }

                    if (!mLoop) {
                        if (mPlayerListener != null) {
                            mPlayerListener.onComplete();
                        }
                    }
                    continue;
                }

                // Volume is applied in place, so the PCM listener also gets the scaled samples;
                // e.g. at 0.6 a sample of 1000 becomes 600.
                for(int i = 0; i < len; i++) {
                    audio.data[i] = (short)(audio.data[i] * mVolume);
                }
                
                // Copied to a local because bgm_thread can set mAudioTrack to null between the
                // check and the write.
                AudioTrack track = mAudioTrack;
                if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED
                        && track.getPlayState() != 0) {
                    // Mute affects only playback. A zeroed copy is written to the track while the
                    // listener still receives the real samples.
                    short[] playBuffer = audio.data;

                    // only for play
                    if(mMute) {
                        playBuffer = new short[len];
                        for(int i = 0; i < len; i++){
                            playBuffer[i] = (short) 0;
                        }
                    }

                    try {
                        track.write(playBuffer, 0, len);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                // After stop, frames still drained from the queue are no longer forwarded to the
                // PCM listener.
                if (!mStopped) {
                    if (mPcmListener != null) {
                        mPcmListener.onPcmData(audio.data, audio.pts);
                    }
                }
            }

        }
    }

    /**
     * An inner, non-static class, so each frame keeps a reference to its player. count is set by
     * the reader; pts stays 0.
     */
    public class BgmAudioFrame {
        public short[] data;
        public int count;
        public long pts;
    }
}
