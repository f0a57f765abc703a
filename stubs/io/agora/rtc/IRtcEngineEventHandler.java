package io.agora.rtc;

/**
 * Stand-in for the Agora RTC engine's event handler (outside code that no registry serves; the RTC
 * engine is not rebuilt): the engine's callbacks that the app overrides.
 */
public abstract class IRtcEngineEventHandler {

    /** Call statistics of a channel session. */
    public static class RtcStats {
        /**
         * Only the duration is kept; the SDK's stats also carry traffic, user counts and other
         * figures.
         */
        public int totalDuration;
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onWarning(int warn) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
