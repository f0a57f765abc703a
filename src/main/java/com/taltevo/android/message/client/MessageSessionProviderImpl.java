/*
 * Finds or creates message sessions and sends and receives their messages through a client and a
 * local message store. Each session getter builds an ordered list of participant channels, derives
 * an identifier from it, and under the instance lock returns the stored session or creates one.
 * Outgoing messages are stored as RAW, and the listener is asked to call pumpOutput, which sends
 * them one at a time and calls itself again after each reply. A stored-message indication starts a
 * paged fetch; when a page comes back empty, each fetched message is marked COOKED and passed to
 * the listener with its session. kickOutput and processFetchedMessages call the listener without a
 * null check, so setListener must come before any traffic.
 */
package com.taltevo.android.message.client;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.support.ConsumerCallback;
import com.taltevo.rest.LongRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.messaging.ChannelType;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.messaging.MessageDTO;
import com.taltevo.rest.rpc.PduFrame;
import com.taltevo.rest.rpc.client.StoredMessageIndicationPdu;
import com.taltevo.rest.user.FetchMessageCommandResponse;
import com.taltevo.rest.user.FetchPastToRecentMessageCommand;
import com.taltevo.rest.user.SendMessageCommand;
import com.taltevo.user.FetchPastToRecentMessagesRestResponse;
import com.taltevo.util.NamedHandler;
import com.taltevo.util.NamedHandlerDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageSessionProviderImpl implements MessageSessionProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageSessionProviderImpl.class);

    /**
     * Both the first request and every follow-up page request use this count.
     */
    private static final int DEFAULT_PAGE_SIZE = 50; // fetch count every time from server

    private MessageSessionListener listener;
    private Client client;
    private ClientMessageStore messageStore;
    /**
     * True while one send request is in flight; it is read and written only under this instance's
     * lock, so pumpOutput never has two sends outstanding.
     */
    private boolean sending;

    public MessageSessionProviderImpl(Client client, ClientMessageStore messageStore) {
        this.client = client;
        this.messageStore = messageStore;

        // Registration happens in the constructor, before setListener has been called.
        client.registerMessageHandler(new long[]{1}, this);
    }

    public void setListener(MessageSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public MessageSession getUserToUserSession(long remoteUid) {
        List<MessageChannel> participants = new ArrayList<MessageChannel>();
        participants.add(new MessageChannel(ChannelType.USER.getCode(), String.valueOf(remoteUid)));
        participants.add(new MessageChannel(ChannelType.USER.getCode(), String.valueOf(client.getLoggedUid())));

        String sessionIdentifier = MessageSession.deriveSessionIdentifier(participants, null, null);
        // The lookup and the create run under one lock, so two threads asking for the same
        // identifier cannot both create a session.
        synchronized (this) {
            MessageSession session = messageStore.getSession(sessionIdentifier);
            if (session == null) {
                session = new MessageSession();
                session.setSessionIdentifier(sessionIdentifier);
                session.setParticipants(participants);

                messageStore.createSession(session);
            }

            return session;
        }
    }

    @Override
    public MessageSession getUserToUserContextSession(long remoteUid, String contextType, String contextToken) {
        // This is checked only when assertions are enabled; otherwise null context values pass
        // straight through to the identifier and the session.
        assert (contextType != null && contextToken != null);

        List<MessageChannel> participants = new ArrayList<MessageChannel>();
        participants.add(new MessageChannel(ChannelType.USER.getCode(), String.valueOf(remoteUid)));
        participants.add(new MessageChannel(ChannelType.USER.getCode(), String.valueOf(client.getLoggedUid())));

        // The context type and token go into the identifier, so this session stays separate from
        // the plain session between the same two users.
        String sessionIdentifier = MessageSession.deriveSessionIdentifier(participants, contextType, contextToken);
        synchronized (this) {
            MessageSession session = messageStore.getSession(sessionIdentifier);
            if (session == null) {
                session = new MessageSession();
                session.setSessionIdentifier(sessionIdentifier);
                session.setContextType(contextType);
                session.setContextToken(contextToken);
                session.setParticipants(participants);

                messageStore.createSession(session);
            }

            return session;
        }
    }

    @Override
    public MessageSession getUserToGroupSession(long uid, long groupId) {
        List<MessageChannel> participants = new ArrayList<MessageChannel>();
        participants.add(new MessageChannel(ChannelType.GROUP.getCode(), String.valueOf(groupId)));
        participants.add(new MessageChannel(ChannelType.USER.getCode(), String.valueOf(uid)));

        String sessionIdentifier = MessageSession.deriveSessionIdentifier(participants, null, null);
        synchronized (this) {
            MessageSession session = messageStore.getSession(sessionIdentifier);
            if (session == null) {
                session = new MessageSession();
                session.setSessionIdentifier(sessionIdentifier);
                session.setParticipants(participants);

                messageStore.createSession(session);
            }

            return session;
        }
    }

    @Override
    public MessageSession getGroupSession(long groupId) {
        List<MessageChannel> participants = new ArrayList<MessageChannel>();
        participants.add(new MessageChannel(ChannelType.GROUP.getCode(), String.valueOf(groupId)));

        String sessionIdentifier = MessageSession.deriveSessionIdentifier(participants, null, null);
        synchronized (this) {
            MessageSession session = messageStore.getSession(sessionIdentifier);
            if (session == null) {
                session = new MessageSession();
                session.setSessionIdentifier(sessionIdentifier);
                session.setParticipants(participants);

                messageStore.createSession(session);
            }

            return session;
        }
    }

    @Override
    public MessageSession getGroupToGroupSession(long remoteGroupId, long localGroupId) {
        List<MessageChannel> participants = new ArrayList<MessageChannel>();
        participants.add(new MessageChannel(ChannelType.GROUP.getCode(), String.valueOf(remoteGroupId)));
        participants.add(new MessageChannel(ChannelType.GROUP.getCode(), String.valueOf(localGroupId)));

        String sessionIdentifier = MessageSession.deriveSessionIdentifier(participants, null, null);
        synchronized (this) {
            MessageSession session = messageStore.getSession(sessionIdentifier);
            if (session == null) {
                session = new MessageSession();
                session.setSessionIdentifier(sessionIdentifier);
                session.setParticipants(participants);

                messageStore.createSession(session);
            }

            return session;
        }
    }

    @Override
    public ClientMessage sendSessionMessage(MessageSession session, String body, Long metaAppId, Map<String, String> meta, int deliveryOption) {
        ClientMessage message = new ClientMessage();
        message.setSessionIdentifier(session.getSessionIdentifier());
        message.setLocalStatus(LocalMessageStatus.RAW);
        message.setContextType(session.getContextType());
        message.setContextToken(session.getContextToken());
        message.setChannels(session.getParticipants());
        message.setSenderUid(client.getLoggedUid());
        message.setBody(body);
        message.setMetaAppId(metaAppId);
        message.setMeta(meta);
        message.setDeliveryOption(deliveryOption);

        messageStore.createMessage(message);
        // This must run after createMessage, so that getNextLocalRawMessage can find the new
        // message when the listener pumps.
        kickOutput();

        return message;
    }

    @Override
    public MessageSession getSessionFromRemoteMessage(MessageDTO messageDto) {
        MessageSession session;
        if (messageDto.getChannels() != null && messageDto.getChannels().size() > 0) {
            MessageChannel channel = messageDto.getChannels().get(0);

            String contextType = null;
            String contextToken = null;

            List<MessageChannel> participants = new ArrayList<MessageChannel>();
            if (ChannelType.fromCode(channel.getChannelType()) == ChannelType.USER) {
                if (messageDto.getSenderUid().longValue() == client.getLoggedUid()) {
                    // sender is myself, receiver is remote
                    participants.add(channel);
                    participants.add(new MessageChannel(ChannelType.USER.getCode(), String.valueOf(messageDto.getSenderUid())));
                } else {
                    // sender is remote, receiver is me
                    participants.add(new MessageChannel(ChannelType.USER.getCode(), String.valueOf(messageDto.getSenderUid())));
                    participants.add(channel);
                }

                // For user sessions, the context is kept only when its type is non-empty; the
                // token is copied as it is, even if null.
                if (messageDto.getContextType() != null && !messageDto.getContextType().isEmpty()) {
                    contextType = messageDto.getContextType();
                    contextToken = messageDto.getContextToken();
                }
            } else {
                assert (ChannelType.fromCode(channel.getChannelType()) == ChannelType.GROUP);
                participants.add(channel);

                // For a group, the context becomes a second participant channel whose channel type
                // is the context type, while the session's context fields stay null. pumpOutput
                // reads this second channel back as the context when sending.
                if (messageDto.getContextType() != null && !messageDto.getContextType().isEmpty()) {
                    participants.add(new MessageChannel(messageDto.getContextType(), messageDto.getContextToken()));
                }
            }

            String sessionIdentifier = MessageSession.deriveSessionIdentifier(participants, contextType, contextToken);
            synchronized (this) {
                session = messageStore.getSession(sessionIdentifier);
                if (session == null) {
                    session = new MessageSession();
                    session.setSessionIdentifier(sessionIdentifier);
                    session.setParticipants(participants);
                    session.setContextType(contextType);
                    session.setContextToken(contextToken);

                    messageStore.createSession(session);
                }
            }
        } else {
            // Null or empty channels fail the assertion when assertions are enabled; otherwise the
            // method returns null, and processFetchedMessages would pass that null to the
            // listener.
            assert (false);
            session = null;
        }

        return session;
    }

    @Override
    public PduFrame onClientMessage(PduFrame frame) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Received message: " + frame.getEncodedPayload());
        }
        if (frame.getName() == null || frame.getName().isEmpty()) {
            LOGGER.error("Missing name in frame: " + frame.getEncodedPayload());
        } else {
            NamedHandlerDispatcher.invokeHandler(this, frame.getName(), frame);
        }

        return null;
    }

    @NamedHandler(byClass = StoredMessageIndicationPdu.class)
    private void handleStoredMessageIndication(PduFrame frame) {
        Long recentStoreSequence = messageStore.getStoreMostRecentSequence();

        FetchPastToRecentMessageCommand cmd = new FetchPastToRecentMessageCommand();
        cmd.setAnchor(recentStoreSequence);
        cmd.setAppId(1l);
        cmd.setCount(DEFAULT_PAGE_SIZE);
        cmd.setRemoveOld((byte) 1);
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

        fetch(cmd);
    }

    private void fetch(FetchPastToRecentMessageCommand cmd) {
        // Pages are fetched recursively: each non-empty page is saved, and the next request is
        // anchored at nextPageAnchor. An empty page ends the loop and triggers processing. For
        // example, if the server returns up to 50 per page and 120 messages are waiting, the pages
        // hold 50, 50, 20 and 0. An unsuccessful response stops the chain without processing.
        client.restCall("POST",
                "/user/fetchPastToRecentMessages", cmd, FetchPastToRecentMessagesRestResponse.class,
                new ConsumerCallback<FetchPastToRecentMessagesRestResponse>() {

                    @Override
                    public void consume(FetchPastToRecentMessagesRestResponse data) {
                        if (RestResponseBase.isSuccess(data)) {
                            FetchMessageCommandResponse cmdResponse = data.getResponse();

                            if (cmdResponse.getMessages() != null && cmdResponse.getMessages().size() > 0) {
                                messageStore.saveMessagesToStore(cmdResponse.getMessages());

                                FetchPastToRecentMessageCommand cmd = new FetchPastToRecentMessageCommand();
                                cmd.setAnchor(cmdResponse.getNextPageAnchor());
                                cmd.setAppId(1l);
                                cmd.setCount(DEFAULT_PAGE_SIZE);
                                cmd.setRemoveOld((byte) 1);
                                cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

                                fetch(cmd);
                            } else {
                                processFetchedMessages();
                            }
                        }
                    }
                });
    }

    private void processFetchedMessages() {
        List<ClientMessage> messages = messageStore.listPastToRecentRemoteRawMessages();
        // Each status change is saved before the listener is called. A ClientMessage is passed
        // where getSessionFromRemoteMessage expects a MessageDTO, which means ClientMessage is a
        // MessageDTO.
        for (ClientMessage message : messages) {
            message.setRemoteStatus(RemoteMessageStatus.COOKED);
            messageStore.updateMessageStatus(message);

            MessageSession session = getSessionFromRemoteMessage(message);
            listener.onMessageReceived(session, message);
        }
    }

    private void kickOutput() {
        // This does not send anything; the listener decides when pumpOutput runs.
        listener.onPumpOutputRequest();
    }

    @Override
    public void pumpOutput() {
        ClientMessage message;
        // Checking the flag and taking the next message happen under one lock. The flag is set
        // only when a message was found, so an empty queue leaves it false.
        synchronized (this) {
            if (sending) {
                return;
            }
            message = messageStore.getNextLocalRawMessage();
            sending = message != null;
        }
        if (message != null) {
            final ClientMessage fMessage = message;
            final MessageSession session = messageStore.getSession(message.getSessionIdentifier());
            SendMessageCommand cmd = new SendMessageCommand();
            cmd.setAppId(1l);
            cmd.setChannels(message.getChannels());

            // Context is sent only for sessions with more than one participant. A USER first
            // channel sends the session's own context fields, while a GROUP first channel sends
            // the second participant's channel type and token as the context.
            if (session.getParticipants().size() > 1) {
                MessageChannel mainChannel = session.getParticipants().get(0);
                if (ChannelType.fromCode(mainChannel.getChannelType()) == ChannelType.USER) {
                    cmd.setContextType(session.getContextType());
                    cmd.setContextToken(session.getContextToken());
                } else {
                    MessageChannel peerChannel = session.getParticipants().get(1);
                    cmd.setContextType(peerChannel.getChannelType());
                    cmd.setContextToken(peerChannel.getChannelToken());
                }
            }
            cmd.setBody(message.getBody());
            cmd.setBodyType(message.getBodyType());
            cmd.setMeta(message.getMeta());
            cmd.setSenderUid(client.getLoggedUid());
            cmd.setDeliveryOption(message.getDeliveryOption());

            // The listener is told before the request is made, so the matching sent or failure
            // callback always follows this one.
            listener.onMessageSending(session, message);
            client.restCall("POST", "/user/sendMessage", cmd, LongRestResponse.class, new ConsumerCallback<LongRestResponse>() {
                @Override
                public void consume(LongRestResponse data) {
                    // A null body or a null response counts as a failure. Either way the new
                    // status is saved before the listener hears about it.
                    if (data == null || data.getResponse() == null) {
                        fMessage.setLocalStatus(LocalMessageStatus.FAILED_TO_DELIVER);
                        messageStore.updateMessageStatus(fMessage);

                        listener.onMessageSendFailure(session, fMessage);
                    } else {
                        fMessage.setLocalStatus(LocalMessageStatus.DELIVERED);
                        messageStore.updateMessageStatus(fMessage);

                        listener.onMessageSent(session, fMessage);
                    }

                    // The flag is cleared under the same lock that set it, and the method calls
                    // pumpOutput again, so sending continues until getNextLocalRawMessage returns
                    // null.
                    synchronized (MessageSessionProviderImpl.this) {
                        sending = false;
                    }
                    pumpOutput();
                }
            });
        }
    }

}
