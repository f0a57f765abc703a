/*
 * Callback through which a streamer reports its reconnection state as an integer.
 */
package com.brivatix.sdk.live.base.streamer;

/**
 * 连接状态回调
 *
 */

public interface ConnectionNotifier {
    void reconnectState(int state);
}
