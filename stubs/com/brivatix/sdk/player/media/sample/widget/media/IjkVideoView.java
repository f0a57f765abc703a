package com.brivatix.sdk.player.media.sample.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivatix.sdk.player.base.IMediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for ijkplayer's video view (the video player engine is not rebuilt): it keeps the
 * listeners and the path it is given; with no native player to open the path, setVideoPath ends
 * in an error through the error listener, and nothing plays.
 */
public class IjkVideoView extends FrameLayout {

    /** The error a path gets: there is no player to open it. */
    public static final int MEDIA_ERROR_NO_PLAYER = 1;

    private String mPath;
    private IMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnStatisticsUpdateListener mOnStatisticsUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initVideoView(Context context, boolean backgroundPlay) {
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
    }

    public void setVideoPath(String path, boolean live) {
        mPath = path;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    // The player argument is null, where ijkplayer passes its media player, so a
                    // listener must not use it.
                    mOnErrorListener.onError(null, MEDIA_ERROR_NO_PLAYER, 0);
                }
            }
        });
    }

    /**
     * Does nothing, unlike ijkplayer, which starts the prepared player.
     */
    public void start() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        // Always false, whereas ijkplayer reports the player's state.
        return false;
    }

    public void stopPlayback() {
        mPath = null;
    }

    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
    }

    public void stopBackgroundPlay() {
    }

    public void release(boolean clearTargetState) {
        mPath = null;
    }

    public void useTextureView() {
    }

    public int getBufferedState() {
        return 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnStatisticsUpdateListener(IMediaPlayer.OnStatisticsUpdateListener l) {
        mOnStatisticsUpdateListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }
}
