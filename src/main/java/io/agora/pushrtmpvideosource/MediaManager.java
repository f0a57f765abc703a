/*
 * Wraps one RTC engine. The constructor creates and configures it, and attaches a video source
 * only for the anchor role. Just before joining a channel it picks the local resolution and video
 * profile from the role and the orientation. The class is also the engine's event handler: it logs
 * callbacks and forwards selected ones to every registered MediaUiHandler as an event code plus
 * arguments. Errors are posted to the main looper before fan-out. Every other forwarded event
 * reaches handlers on whatever thread the engine invoked the callback.
 */
package io.agora.pushrtmpvideosource;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.brivatix.sdk.core.util.Logger;

import io.agora.extvideo.AgoraVideoSource;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaManager extends IRtcEngineEventHandler {

    private static final String LOG_TAG = MediaManager.class.getSimpleName();

    /**
     * Receives each event as an integer code followed by arguments whose order depends on the
     * code. For example, JOIN_CHANNEL_RESULT carries (true, channel, uid, elapsed) and
     * USER_OFFLINE carries (uid, reason).
     */
    public static interface MediaUiHandler {
        public static final int JOIN_CHANNEL_RESULT           =  1;
        public static final int FIRST_REMOTE_FRAME_DECODED    =  2;
        public static final int ON_VENDOR_MSG                 =  3;
        public static final int USER_JOINED                   =  4;
        public static final int ERROR                         =  5;
        public static final int LEAVE_CHANNEL                 =  6;
        public static final int USER_OFFLINE                  =  7;
        public static final int FIRST_LOCAL_FRAME_DECODED     =  8;


        /**
         * Primitive arguments arrive autoboxed, so implementations cast objs entries to Integer,
         * Boolean, String and so on, by position.
         */
        void onMediaEvent(int evt, Object... objs);
    }


    private RtcEngine rtcEngine;
    /**
     * A handler is added at most once. Registering or unregistering from inside a callback does
     * not affect the loop in progress, which iterates a snapshot.
     */
    private List<MediaUiHandler> uiHandlers = new CopyOnWriteArrayList<>();
    private Context context;
    private io.agora.extvideo.AgoraVideoSource videoSource;
    /**
     * Used unless the three-argument constructor or setYuvDataOrientation overrides it; it is only
     * read in joinChannel.
     */
    private YuvDataOrientation yuvDataOrientation = YuvDataOrientation.LANDSCAPE;
    /**
     * Decides both whether the video source is attached in init and which video profile
     * joinChannel selects.
     */
    private boolean mIsAnchor;
    /**
     * Bound to the main looper; only onError uses it to move dispatch onto the UI thread.
     */
    private Handler mHandler;

    public MediaManager(Context context, boolean isAnchor) {
        this.context = context;
        this.mIsAnchor = isAnchor;
        this.mHandler = new Handler(Looper.getMainLooper());
        init(isAnchor);
    }

    public MediaManager(Context context, boolean isAnchor, YuvDataOrientation yuvDataOrientation) {
        this.context = context;
        this.mIsAnchor = isAnchor;
        this.mHandler = new Handler(Looper.getMainLooper());
        // Assigned before init, but init does not read it; it matters only when joinChannel runs.
        this.yuvDataOrientation = yuvDataOrientation;
        init(isAnchor);
    }

    private void init(boolean isAnchor) {
        Logger.d(LOG_TAG, "init");
        // Passing this as the handler is what routes the engine callbacks below into this object.
        rtcEngine = RtcEngineEx.create(context, Constants.APP_ID, this);
        videoSource = new AgoraVideoSource();
        // Only the anchor attaches the source; for other roles the source is created but left
        // unattached, and getVideoSource still returns it.
        if (isAnchor) {
            videoSource.Attach();
        }

        // Builds the SDK log location under the external storage root, e.g.
        // <root>/easyass/interactive_log.log.
        String logPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "easyass" + File.separator + "interactive_log.log";
        rtcEngine.setLogFile(logPath);
        rtcEngine.setChannelProfile(0);
        rtcEngine.setPreferHeadset(true);
        rtcEngine.enableVideo();
    }

    /**
     * Package-private; joinChannel sets it and leaveChannel clears it, and only log lines read it.
     */
    String channelId;

    public void registerUiHandler(MediaUiHandler uiHandler) {
        // The contains check keeps a handler from being notified twice per event when it is
        // registered repeatedly.
        if (!uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    public void unRegisterUiHandler(MediaUiHandler uiHandler) {
        uiHandlers.remove(uiHandler);
    }

    public void joinChannel(String channelId) {
        Logger.d(LOG_TAG, "joinChannel " + channelId);
        this.channelId = channelId;
        // Profile 30 is used for the anchor and 10 otherwise. Portrait pairs 720x1280 with a true
        // second argument; landscape pairs 1280x720 with false.
        if (mIsAnchor) {
            if (yuvDataOrientation == YuvDataOrientation.PORTRAIT) {
                rtcEngine.setParameters("{\"che.video.local.resolution\":{\"width\":720,\"height\":1280}}");
                rtcEngine.setVideoProfile(30, true);
            } else {
                rtcEngine.setParameters("{\"che.video.local.resolution\":{\"width\":1280,\"height\":720}}");
                rtcEngine.setVideoProfile(30, false);
            }
        } else {
            if (yuvDataOrientation == YuvDataOrientation.PORTRAIT) {
                rtcEngine.setParameters("{\"che.video.local.resolution\":{\"width\":720,\"height\":1280}}");
                rtcEngine.setVideoProfile(10, true);
            } else {
                rtcEngine.setParameters("{\"che.video.local.resolution\":{\"width\":1280,\"height\":720}}");
                rtcEngine.setVideoProfile(10, false);
            }
        }
        // Null token and info, uid 0; the uid the engine actually uses arrives later in
        // onJoinChannelSuccess.
        rtcEngine.joinChannel(null, channelId, null, 0);
    }

    public void leaveChannel() {
        Logger.d(LOG_TAG, "leaveChannel " + channelId);
        rtcEngine.leaveChannel();
        rtcEngine.stopPreview();
        // Cleared after the engine calls, so the log line above still shows the channel being
        // left.
        channelId = null;
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Logger.d(LOG_TAG, "onFirstRemoteVideoDecoded " + uid + " " + width + " " + height + " " + elapsed);

        // Runs on the engine's callback thread, not the main thread, unlike onError.
        for (MediaUiHandler uiHandler : uiHandlers) {
            uiHandler.onMediaEvent(MediaUiHandler.FIRST_REMOTE_FRAME_DECODED, uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

        Logger.d(LOG_TAG, "onFirstLocalVideoFrame  " + width + " " + height + " " + elapsed);

        for (MediaUiHandler uiHandler : uiHandlers) {
            uiHandler.onMediaEvent(MediaUiHandler.FIRST_LOCAL_FRAME_DECODED, width, height, elapsed);
        }

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (MediaUiHandler uiHandler : uiHandlers) {
            // elapsed is dropped; handlers get only the uid.
            uiHandler.onMediaEvent(MediaUiHandler.USER_JOINED, uid);
        }
    }

    /**
     * Mute changes and stats are accepted but produce no handler event.
     */
    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onRtcStats(RtcStats stats) { }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        Logger.d(LOG_TAG, "onLeaveChannel ");
        for (MediaUiHandler uiHandler : uiHandlers) {
            uiHandler.onMediaEvent(MediaUiHandler.LEAVE_CHANNEL, stats);
        }
    }

    @Override
    public void onError(final int err) {
        super.onError(err);
        Logger.d(LOG_TAG, "onError " + err);
        // err is final so the posted Runnable can capture it; handlers run later on the main
        // thread, not inside this callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MediaUiHandler uiHandler : uiHandlers) {
                    uiHandler.onMediaEvent(MediaUiHandler.ERROR, err);
                }
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.d(LOG_TAG, "onJoinChannelSuccess " + channel + " " + uid + " " + elapsed);
        for (MediaUiHandler uiHandler : uiHandlers) {
            // The leading true flag is constant, since this class sends JOIN_CHANNEL_RESULT only
            // from the success callback.
            uiHandler.onMediaEvent(MediaUiHandler.JOIN_CHANNEL_RESULT, true, channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        // Rejoins after a reconnect are logged only; handlers get no JOIN_CHANNEL_RESULT for them.
        Logger.d(LOG_TAG, "onRejoinChannelSuccess " + channel + " " + uid + " " + elapsed);
    }

    @Override
    public void onWarning(int warn) {
        Logger.d(LOG_TAG, "onWarning " + warn);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (MediaUiHandler uiHandler : uiHandlers) {
            uiHandler.onMediaEvent(MediaUiHandler.USER_OFFLINE, uid, reason);
        }
    }

    /**
     * Not an override here; it only logs and notifies no handler.
     */
    public void onMediaEngineEvent(int evt) {
        Logger.d(LOG_TAG, "onMediaEngineEvent " + evt);
    }

    public void onVendorMessage(int uid, byte[] data) {
        Logger.d(LOG_TAG, "onVendorMessage " + uid + " " + data.toString());
        // Handlers receive the same byte array the engine supplied, not a copy made here.
        for (MediaUiHandler uiHandler : uiHandlers) {
            uiHandler.onMediaEvent(MediaUiHandler.ON_VENDOR_MSG, uid, data);
        }
    }

    /**
     * Returned for every role, including the case where init did not attach it.
     */
    public AgoraVideoSource getVideoSource() {
        return videoSource;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Does not reconfigure an active channel; the new value applies on the next joinChannel.
     */
    public void setYuvDataOrientation(YuvDataOrientation orientation) {
        yuvDataOrientation = orientation;
    }
}
