package io.agora.rtc;

/**
 * Stand-in for the Agora RTC engine (outside code that no registry serves; the RTC engine is not
 * rebuilt). It keeps the settings the app gives it and reaches no RTC service: joining a channel
 * ends in an error through the handler, leaving one reports the session's end.
 */
public class RtcEngine {

    /** The error a join gets: there is no RTC service to join through. */
    public static final int ERR_NO_SERVICE = 1;

    private final IRtcEngineEventHandler mHandler;
    private boolean mInChannel;
    private long mJoinedAt;

    RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setPreferHeadset(boolean preferHeadset) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        mInChannel = false;
        // onError runs here before joinChannel returns, while the SDK reports a join's outcome
        // later from its own thread.
        mHandler.onError(ERR_NO_SERVICE);
        return -ERR_NO_SERVICE;
    }

    public int leaveChannel() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // No join succeeds, so this is always 0.
        stats.totalDuration = mInChannel ? (int) ((System.currentTimeMillis() - mJoinedAt) / 1000) : 0;
        mInChannel = false;
        mHandler.onLeaveChannel(stats);
        return 0;
    }

    public int stopPreview() {
        return 0;
    }
}
