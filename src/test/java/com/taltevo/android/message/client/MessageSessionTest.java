/*
 * Plain JUnit with no Android runtime. The helpers build `MessageChannel` participants from a
 * channel type code and a decimal token. The tests check `MessageSession`'s static identifier
 * derivation, and the session type and peer it reports as participants and context change.
 */
package com.taltevo.android.message.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.taltevo.rest.messaging.ChannelType;
import com.taltevo.rest.messaging.MessageChannel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * A conversation is stored under the identifier derived from its participants: both users of a
 * private chat reach the same session whatever order they come in, a context makes a session of
 * its own, and the session names the peer of the logged-in user.
 */
public class MessageSessionTest {

    private static MessageChannel user(long uid) {
        // The token is the id as a decimal string, which `getSessionPeerMember` later compares
        // with the logged-on uid.
        return new MessageChannel(ChannelType.USER.getCode(), String.valueOf(uid));
    }

    private static MessageChannel group(long id) {
        return new MessageChannel(ChannelType.GROUP.getCode(), String.valueOf(id));
    }

    @Test
    public void bothSidesOfAPrivateChatShareOneSession() {
        String mine = MessageSession.deriveSessionIdentifier(Arrays.asList(user(7), user(3)), null, null);
        String theirs = MessageSession.deriveSessionIdentifier(Arrays.asList(user(3), user(7)), null, null);
        // "U:3" comes before "U:7" whatever order the participants arrive in, which is why both
        // sides meet in one session.
        assertEquals("U:3-U:7", mine);
        assertEquals(mine, theirs);

        String withContext = MessageSession.deriveSessionIdentifier(Arrays.asList(user(7), user(3)), "post", "42");
        // A full context is added as "-type:id" after the participants.
        assertEquals("U:3-U:7-post:42", withContext);
        // a context with one part missing is no context
        assertEquals(mine, MessageSession.deriveSessionIdentifier(Arrays.asList(user(7), user(3)), "post", ""));
        // The type prefix keeps group 7 apart from user 7.
        assertNotEquals(mine, MessageSession.deriveSessionIdentifier(Arrays.asList(group(7), user(3)), null, null));
    }

    @Test
    public void sessionKnowsItsTypeAndThePeerOfTheLoggedUser() {
        MessageSession session = new MessageSession();
        List<MessageChannel> participants = Arrays.asList(user(7), user(3));
        session.setParticipants(participants);
        assertEquals(MessageSessionType.U2U_SESSION, session.getSessionType());
        // The peer is the participant whose token differs from the given uid.
        assertEquals("7", session.getSessionPeerMember(3).getChannelToken());
        assertEquals("3", session.getSessionPeerMember(7).getChannelToken());

        session.setContextType("post");
        // A context type alone turns the same two users into a context session.
        assertEquals(MessageSessionType.U2U_CONTEXT_SESSION, session.getSessionType());

        session.setParticipants(Arrays.asList(group(5), user(3)));
        assertEquals(MessageSessionType.U2G_SESSION, session.getSessionType());
        assertEquals("5", session.getSessionPeerMember(3).getChannelToken());

        session.setParticipants(Arrays.asList(group(5), group(6)));
        // Two groups give `G2G_SESSION`.
        assertEquals(MessageSessionType.G2G_SESSION, session.getSessionType());

        session.setParticipants(Arrays.asList(group(5)));
        assertEquals(MessageSessionType.GROUP_SESSION, session.getSessionType());
        // With a single group, that group is the peer even though uid 3 is not a participant.
        assertEquals("5", session.getSessionPeerMember(3).getChannelToken());
    }
}
