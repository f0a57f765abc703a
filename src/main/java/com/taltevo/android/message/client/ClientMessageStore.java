/*
 * Storage contract for message sessions and client messages. Sessions are looked up and deleted by
 * their identifier string. Messages can be paged in either time direction from a begin position
 * with a count, updated in status and deleted by id or by session. The store also reports its most
 * recent sequence and hands out raw local and remote messages for further processing.
 */
package com.taltevo.android.message.client;

import com.taltevo.rest.messaging.MessageDTO;

import java.util.List;

public interface ClientMessageStore {
    
    
    List<MessageSession> listSessions();
    
    MessageSession getSession(String sessionIdentifier);
    
    Long getStoreMostRecentSequence();
    
    void saveMessagesToStore(List<MessageDTO> messages);
    
    void deleteMessageById(long id);
    
    void deleteSessionBySessionIdentifier(String sessionIdentifier);
    
    void deleteAllSessionMessages(String sessionIdentifier);
    
    void updateMessageStatus(ClientMessage message);
    
    void createSession(MessageSession session);
    
    void createMessage(ClientMessage message);
    
    /**
     * beginPos and pullCount define a window, so callers page by advancing beginPos by the number
     * of messages received.
     */
    List<ClientMessage> listPastToRecentMessages(String sessionIdentifier, int beginPos, int pullCount);
    
    List<ClientMessage> listRecentToPastMessages(String sessionIdentifier, int beginPos, int pullCount);
    
    List<ClientMessage> listPastToRecentRemoteRawMessages();

    ClientMessage getNextLocalRawMessage();
    
    }
