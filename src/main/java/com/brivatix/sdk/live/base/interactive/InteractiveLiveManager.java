/*
 * Holds the one co-hosting session and its MediaManager. init must run before joinChannel.
 * onMediaEvent, called by the engine, sets the two volatile flags and stops the bound
 * MuxerSource's recorder on join. leaveChannel and release go through endInteractive, which clears
 * the flags and restarts that recorder only if a join had happened. getVideoPreProcessing lazily
 * builds the shared mixer that the camera side uses.
 */
package com.brivatix.sdk.live.base.interactive;

import android.content.Context;
import android.widget.FrameLayout;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.source.MuxerSource;

import io.agora.pushrtmpvideosource.MediaManager;
import io.agora.pushrtmpvideosource.VideoPreProcessing;
import io.agora.pushrtmpvideosource.YuvDataOrientation;

/**
 * The one interactive live (co-hosting) session of the process. It joins an RTC channel through
 * MediaManager; once joined, the channel's mixed audio replaces the microphone in the bound
 * MuxerSource, and once a remote user's video arrives the camera source mixes it into the pushed
 * frames. Leaving the channel gives the microphone back.
 */
public class InteractiveLiveManager implements MediaManager.MediaUiHandler {
    private static final String TAG = InteractiveLiveManager.class.getSimpleName();
    /**
     * Created lazily under the class lock by getInstance, then kept for the life of the process.
     */
    private static InteractiveLiveManager sInstance;

    private MediaManager mMediaManager;
    private VideoPreProcessing mVideoPreProcessing;
    private MuxerSource mMuxerSource;
    private OnInteractiveLiveListener mListener;
    /**
     * Passed to MediaManager at init. A value set before init therefore takes effect when init
     * runs.
     */
    private YuvDataOrientation mOrientation = YuvDataOrientation.LANDSCAPE;
    /** Where the channel's local and remote video views go; the RTC engine stand-in makes none. */
    private FrameLayout mLocalViewContainer;
    private FrameLayout mRemoteViewContainer;
    /**
     * Set on the engine's callback thread and read through the getters from other threads without
     * a lock, hence volatile.
     */
    private volatile boolean mIsInteractiveLive;
    /**
     * True only between the first decoded remote frame and that user going offline or the session
     * ending.
     */
    private volatile boolean mHasRemoteYuvData;

    private InteractiveLiveManager() {
    }

    public static synchronized InteractiveLiveManager getInstance() {
        if (sInstance == null) {
            sInstance = new InteractiveLiveManager();
        }
        return sInstance;
    }

    /** The host pushes its camera into the channel; a guest only takes part. */
    public void init(Context context, boolean isHostRole) {
        // Uses the application context, so the manager does not hold on to an activity.
        mMediaManager = new MediaManager(context.getApplicationContext(), isHostRole, mOrientation);
        // Without this registration, onMediaEvent never fires and the join never switches the
        // audio.
        mMediaManager.registerUiHandler(this);
    }

    public void bindMuxerSource(MuxerSource muxerSource) {
        mMuxerSource = muxerSource;
    }

    public void setOnInteractiveLiveListener(OnInteractiveLiveListener listener) {
        mListener = listener;
    }

    public void setLocalViewContainer(FrameLayout container) {
        mLocalViewContainer = container;
    }

    public void setRemoteViewContainer(FrameLayout container) {
        mRemoteViewContainer = container;
    }

    /**
     * After init, the new orientation is also forwarded to the live MediaManager.
     */
    public void setYuvdataOrientation(YuvDataOrientation orientation) {
        mOrientation = orientation;
        if (mMediaManager != null) {
            mMediaManager.setYuvDataOrientation(orientation);
        }
    }

    /**
     * Requires init first, because mMediaManager is only set there.
     */
    public void joinChannel(String channelId) {
        mMediaManager.joinChannel(channelId);
    }

    public void leaveChannel() {
        // Leaves only after a successful join. endInteractive still runs, so the remote flag is
        // always cleared.
        if (mMediaManager != null && mIsInteractiveLive) {
            mMediaManager.leaveChannel();
        }
        endInteractive();
    }

    /**
     * Leaves first, so the recorder is restarted while the MuxerSource is still bound. Only then
     * does it unregister and drop the manager.
     */
    public void release() {
        leaveChannel();
        if (mMediaManager != null) {
            mMediaManager.unRegisterUiHandler(this);
            mMediaManager = null;
        }
        mLocalViewContainer = null;
        mRemoteViewContainer = null;
    }

    public boolean isInteractiveLive() {
        return mIsInteractiveLive;
    }

    public boolean hasRemoteYuvData() {
        return mHasRemoteYuvData;
    }

    public MediaManager getMediaManager() {
        return mMediaManager;
    }

    /** The mixer of the channel's video and audio, made on first use. */
    public synchronized VideoPreProcessing getVideoPreProcessing() {
        if (mVideoPreProcessing == null) {
            mVideoPreProcessing = new VideoPreProcessing();
            mVideoPreProcessing.enablePreProcessing(true);
        }
        return mVideoPreProcessing;
    }

    @Override
    public void onMediaEvent(int evt, Object... objs) {
        Logger.d(TAG, "media event " + evt);
        switch (evt) {
            // objs[1] is the channel id and objs[2] the uid. Stopping the recorder is what lets
            // the channel's audio replace the microphone.
            case JOIN_CHANNEL_RESULT:
                mIsInteractiveLive = true;
                if (mMuxerSource != null) {
                    mMuxerSource.stopYizhiboRecorder();
                }
                if (mListener != null) {
                    mListener.onJoinChannelSuccess((String) objs[1], (Integer) objs[2]);
                }
                break;
            case FIRST_REMOTE_FRAME_DECODED:
                mHasRemoteYuvData = true;
                break;
            case USER_JOINED:
                if (mListener != null) {
                    mListener.onUserJoined((Integer) objs[0]);
                }
                break;
            // Clearing the flag tells the camera side to stop mixing remote video.
            case USER_OFFLINE:
                mHasRemoteYuvData = false;
                if (mListener != null) {
                    mListener.onUserOffline((Integer) objs[0]);
                }
                break;
            case ERROR:
                if (mListener != null) {
                    mListener.onError((Integer) objs[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checking mIsInteractiveLive makes repeated calls restart the recorder at most once per join.
     */
    private void endInteractive() {
        mHasRemoteYuvData = false;
        if (mIsInteractiveLive) {
            mIsInteractiveLive = false;
            if (mMuxerSource != null) {
                mMuxerSource.restartYizhiboRecorder();
            }
        }
    }
}
