/*
 * Callback interface for message events within a session (received, sending, sent and send
 * failure), plus a request to pump pending output.
 */
package com.taltevo.android.message.client;

public interface MessageSessionListener {
    
    void onMessageReceived(MessageSession session, ClientMessage localMessage);
    
    void onMessageSending(MessageSession session, ClientMessage localMessage);
    
    void onMessageSent(MessageSession session, ClientMessage localMessage);
    
    void onMessageSendFailure(MessageSession session, ClientMessage localMessage);
    
    void onPumpOutputRequest();
}
