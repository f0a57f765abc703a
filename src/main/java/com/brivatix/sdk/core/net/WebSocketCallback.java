/*
 * Receives the connection, command-reply, pushed-message and error events that MessageHelper
 * dispatches from the socket and its decoded messages.
 */
package com.brivatix.sdk.core.net;

public interface WebSocketCallback {
    void onHandshaked();

    void onConnected();

    void onTopicCreate();

    void onNewMessage(String message, String fromID, String topic, int type);

    void onClose();

    void onError(int cmd, int detail);

    void onConnectError(int errorCode);

    void onJoinOK(String onlineCount);

    void onHistoryMessage(String msgJsonArray);
}
