/*
 * Callbacks forwarded by InteractiveLiveManager's media events. uid names a channel user, and
 * error is the engine's code.
 */
package com.brivatix.sdk.live.base.interactive;

/** What happens in an interactive live's channel, told on the thread the RTC engine calls from. */
public interface OnInteractiveLiveListener {

    void onJoinChannelSuccess(String channelId, int uid);

    void onUserJoined(int uid);

    void onUserOffline(int uid);

    void onError(int error);
}
