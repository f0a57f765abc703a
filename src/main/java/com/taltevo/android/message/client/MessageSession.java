/*
 * Models a conversation session as an ordered list of channel participants plus an optional
 * context type and token. A static helper derives a stable identifier by sorting a copy of the
 * participants and joining typed tokens with the context. The session type is inferred from the
 * participant count and from the channel types at positions 0 and 1. The peer lookup builds on
 * that type to pick the participant that is not the caller's own user id.
 */
package com.taltevo.android.message.client;

import com.taltevo.rest.messaging.ChannelType;
import com.taltevo.rest.messaging.MessageChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MessageSession {
    private long id;
    private String sessionIdentifier;
    private String contextType;
    private String contextToken;
    /**
     * Order matters here: getSessionType and getSessionPeerMember read positions 0 and 1 directly,
     * while deriveSessionIdentifier sorts a copy and ignores the order.
     */
    private List<MessageChannel> participants;
    
    public MessageSession() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getContextToken() {
        return contextToken;
    }

    public void setContextToken(String contextToken) {
        this.contextToken = contextToken;
    }

    public List<MessageChannel> getParticipants() {
        return participants;
    }

    public void setParticipants(List<MessageChannel> participants) {
        this.participants = participants;
    }
    
    // Builds an order-independent key such as "U:1-G:2-contextType:contextToken" from the sorted participants
    public static String deriveSessionIdentifier(List<MessageChannel> participants, String contextType, String contextToken) {
        assert(participants != null);
        // Sorts a copy so that the caller's list keeps its order, because that order drives the
        // session type.
        List<MessageChannel> shadowParticipants = new ArrayList<MessageChannel>();
        for(MessageChannel channel : participants) {
            shadowParticipants.add(channel);
        }
        
        Collections.sort(shadowParticipants, new Comparator<MessageChannel>() {

            @Override
            public int compare(MessageChannel o1, MessageChannel o2) {
                // Compares the concatenated type and token as text, so for the same type token
                // "10" sorts before "9"; any order of the same participants gives the same key.
                return (o1.getChannelType() + o1.getChannelToken()).compareTo(o2.getChannelType() + o2.getChannelToken());
            }
        });
        
        StringBuffer sb = new StringBuffer();
        
        int i = 0;
        for(MessageChannel channel : shadowParticipants) {
            if(i > 0)
                sb.append("-");
            
            // Type codes other than USER and GROUP still contribute their token under an "X:"
            // prefix.
            if(ChannelType.fromCode(channel.getChannelType()) == ChannelType.USER)
                sb.append("U:");
            else if(ChannelType.fromCode(channel.getChannelType()) == ChannelType.GROUP)
                sb.append("G:");
            else
                sb.append("X:");
            
            sb.append(channel.getChannelToken());
            i++;
        }
        
        // The context part is added only when both the type and the token are non-empty, so a type
        // without a token gives the same key as no context.
        if(contextType != null && !contextType.isEmpty() && contextToken != null && !contextToken.isEmpty())
            sb.append("-").append(contextType).append(":").append(contextToken);
        
        return sb.toString();
    }
    
    public MessageSessionType getSessionType() {
        // With two or more participants, a USER at position 0 yields a user-to-user type, with
        // context if contextType is set; otherwise a GROUP at position 1 yields G2G and anything
        // else U2G. One or zero participants gives GROUP_SESSION.
        if(participants.size() > 1) {
            MessageChannel mainChannel = participants.get(0);
            if(ChannelType.fromCode(mainChannel.getChannelType()) == ChannelType.USER) {
                if(getContextType() != null && !getContextType().isEmpty())
                    return MessageSessionType.U2U_CONTEXT_SESSION;
                else
                    return MessageSessionType.U2U_SESSION;
            } else {
                MessageChannel peerChannel = participants.get(1);
                if(ChannelType.fromCode(peerChannel.getChannelType()) == ChannelType.GROUP)
                    return MessageSessionType.G2G_SESSION;
                else
                    return MessageSessionType.U2G_SESSION;
            }
        } else {
            return MessageSessionType.GROUP_SESSION;
        }
    }
    
    /**
     * Channel tokens are parsed as longs, so a non-numeric token throws NumberFormatException; G2G
     * falls through and returns null.
     */
    public MessageChannel getSessionPeerMember(long uidSelf) {
        switch(getSessionType()) {
        case U2U_SESSION :
        case U2U_CONTEXT_SESSION :
            MessageChannel channel = getParticipants().get(0);
            // For user-to-user, returns whichever of the first two participants is not uidSelf;
            // for example, with tokens [5, 8] and uidSelf 5 the result is the channel with token
            // 8.
            if(Long.parseLong(channel.getChannelToken()) == uidSelf)
                return getParticipants().get(1);
            return channel;
            
        case G2G_SESSION :
            break;
            
        case U2G_SESSION :
            channel = getParticipants().get(1);
            if(Long.parseLong(channel.getChannelToken()) == uidSelf)
                return getParticipants().get(0);
            return channel;

        case GROUP_SESSION :
            return getParticipants().get(0);
        }
        
        return null;
    }
}
