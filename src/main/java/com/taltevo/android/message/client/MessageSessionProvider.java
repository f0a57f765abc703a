/*
 * Provides sessions of each kind, by peer user, group, context or incoming remote message, and
 * sends messages into a session with a tag, metadata and an expected delivery time. Because it
 * extends ClientMessageHandler, the same object also handles PduFrames.
 */
package com.taltevo.android.message.client;

import com.taltevo.rest.messaging.MessageDTO;

import java.util.Map;


public interface MessageSessionProvider extends ClientMessageHandler {
    
    
    
    MessageSession getSessionFromRemoteMessage(MessageDTO messageDO);
    
    MessageSession getUserToUserSession(long uidPeer);
    
    MessageSession getUserToUserContextSession(long uidPeer, String contextType, String contextToken);
        
    MessageSession getUserToGroupSession(long uidPeer, long uidGroup);
    
    MessageSession getGroupSession(long uidGroup);
    
    MessageSession getGroupToGroupSession(long uidSelfGroup, long uidPeerGroup);
    
    /**
     * Returns the ClientMessage created for the content, which callers can match with the
     * MessageSessionListener callbacks for that message.
     */
    ClientMessage sendSessionMessage(MessageSession session, String content, Long tag, Map<String, String> metaInfo, int expectedDeliverySeconds);
    
    void pumpOutput();
}
