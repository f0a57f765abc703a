/*
 * Base for outgoing messages: each subclass builds a body, and this class supplies the shared
 * steps. It creates a MessageDTO for the current session and inserts it through the cache content
 * provider as a sending row. It then sends it with SendMessageRequest and writes sending, sended
 * or failed back to that row as the request progresses. resend marks a row failed and lets the
 * subclass retry, and share copies another message's body into a new row. Every state change goes
 * through update2DB, which rewrites all columns by _id.
 */
package com.taltevo.android.message.conversation.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.client.MessageSessionType;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.SendMessageRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.messaging.ChannelType;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.messaging.MessageDTO;
import com.taltevo.rest.user.SendMessageCommand;

import java.util.Map;

public abstract class LocalMessage
{
    /**
     * A single aggregate column, so getMaxStoreSequence reads a session's highest store_sequence
     * from column 0.
     */
    private static final String[] PROJECTION_MAX = new String[] {
            "MAX(" + ConversationMessageBuilder.KEY_STORE_SEQUENCE + ")",
    };

    protected final Conversation conversation;
    protected final MessageSession messageSession;
    protected final Context context;

    public LocalMessage(Conversation conversation, MessageSession messageSession) {
        this.conversation = conversation;
        this.messageSession = messageSession;
        this.context = conversation.getContext();
    }

    /**
     * Marks the row failed before the subclass retries, so if the retry never reaches the network
     * the row stays failed rather than sending.
     */
    public final void resend(ConversationMessage conversationMessage) {
        conversationMessage.state = LocalMessageStatus.failed;
        update2DB(conversationMessage);
        onResend(conversationMessage);
    }

    /**
     * A remote original's body is sent as is. A local one goes through the subclass's onResend,
     * which for image and audio uploads the body's url again.
     */
    public final void share(ConversationMessage rawConversationMessage) {
        MessageDTO raw = GsonHelper.fromJson(rawConversationMessage.json, MessageDTO.class);
        MessageDTO messageDTO = createMessageDTO();

        messageDTO.setBodyType(raw.getBodyType());
        messageDTO.setBody(raw.getBody());

        ConversationMessage conversationMessage = insertMessageDTO(messageDTO);
        if(rawConversationMessage.isRemote) {
            sendOut(conversationMessage);
        } else {
            onResend(conversationMessage);
        }
    }

    public abstract void execute();
    public abstract void onResend(ConversationMessage conversationMessage);

    protected MessageDTO createMessageDTO() {
        MessageDTO messageDTO = new MessageDTO();

        messageDTO.setAppId(1L);
        messageDTO.setChannels(messageSession.getParticipants());
        messageDTO.setSenderUid(LocalPreferences.getUid(context));

        messageDTO.setCreateTime(System.currentTimeMillis());

        // default value
        if(messageSession.getParticipants().size() > 1) {
            // Reached only with two or more participants. If the first participant is a USER
            // channel, the context comes from the session; otherwise it comes from the second
            // participant's channel. With fewer participants the context stays unset.
            MessageChannel channel = messageSession.getParticipants().get(0);
            if(ChannelType.fromCode(channel.getChannelType()) == ChannelType.USER) {
                messageDTO.setContextType(messageSession.getContextType());
                messageDTO.setContextToken(messageSession.getContextToken());
            } else {
                channel = messageSession.getParticipants().get(1);
                messageDTO.setContextType(channel.getChannelType());
                messageDTO.setContextToken(channel.getChannelToken());
            }
        }

        return messageDTO;
    }

    /**
     * Copies the routing and body fields from the DTO and fills in senderName and senderAvatar
     * from the conversation only when the meta lacks them; existing entries are kept.
     */
    protected SendMessageCommand createCommand(MessageDTO messageDTO) {
        SendMessageCommand command = new SendMessageCommand();
        command.setAppId(messageDTO.getAppId());
        command.setDeliveryOption(7);
        command.setChannels(messageDTO.getChannels());
        command.setSenderUid(messageDTO.getSenderUid());
        command.setBody(messageDTO.getBody());
        command.setBodyType(messageDTO.getBodyType());

        command.setContextType(messageDTO.getContextType());
        command.setContextToken(messageDTO.getContextToken());

        Map<String, String> meta = messageDTO.getMeta();
        if(!meta.containsKey("senderName")) {
            meta.put("senderName", conversation.getUserName(messageDTO.getSenderUid()));
        }
        if(!meta.containsKey("senderAvatar")) {
            meta.put("senderAvatar", conversation.getUserAvatar(messageDTO.getSenderUid()));
        }

        MessageSessionType messageSessionType = messageSession.getSessionType();
        if(MessageSessionType.G2G_SESSION == messageSessionType) {
        }

        command.setMeta(meta);

        return command;
    }

    /**
     * Sets the DTO's store sequence to the session's current maximum, then stores the row as read,
     * local and sending. The returned object carries the new _id, so later update2DB calls target
     * this row.
     */
    protected ConversationMessage insertMessageDTO(MessageDTO messageDTO) {
        messageDTO.setStoreSequence(getMaxStoreSequence());

        ConversationMessage conversationMessage = ConversationUtils.convertMsg(messageSession, messageDTO);
        conversationMessage.isRead = true;
        conversationMessage.isRemote = false;
        conversationMessage.state = LocalMessageStatus.sending;
        conversationMessage.sender = messageDTO.getSenderUid();
        Uri insertUri = context.getContentResolver().insert(CacheProvider.CacheUri.CONVERSATION_MESSAGE, ConversationMessageBuilder.toContentValues(conversationMessage));
        // parseId reads the trailing id segment of the URI returned by insert, narrowed to int to
        // fit ConversationMessage._id.
        conversationMessage._id = (int) ContentUris.parseId(insertUri);

        return conversationMessage;
    }

    /**
     * Writes every column except _id, so any in-memory changes to other fields are saved along
     * with the state.
     */
    protected void update2DB(ConversationMessage conversationMessage) {
        Uri updateUri = ContentUris.withAppendedId(CacheProvider.CacheUri.CONVERSATION_MESSAGE, conversationMessage._id);
        context.getContentResolver().update(updateUri, ConversationMessageBuilder.toContentValues(conversationMessage), null, null);
    }

    /**
     * The request id is the row _id, and the manager registers the request under this
     * LocalMessage. The state becomes sending when the request starts running, sended on
     * completion and failed on error, and each change is written to the database from the
     * callback.
     */
    protected void sendOut(final ConversationMessage conversationMessage, MessageDTO messageDTO) {
        SendMessageRequest request = new SendMessageRequest(context, createCommand(messageDTO));
        request.setId(conversationMessage._id);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                conversationMessage.state = LocalMessageStatus.sended;
                update2DB(conversationMessage);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int httpCode, String errorDescription) {
                conversationMessage.state = LocalMessageStatus.failed;
                update2DB(conversationMessage);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState newState) {
                if(newState == RestRequestBase.RestState.RUNNING) {
                    conversationMessage.state = LocalMessageStatus.sending;
                    update2DB(conversationMessage);
                }
            }
        });
        RestRequestManager.addRequest(request.call(), LocalMessage.this);
    }

    /**
     * Rebuilds the DTO from the row's stored json; share uses this when the body needs no upload.
     */
    protected void sendOut(ConversationMessage conversationMessage) {
        MessageDTO messageDTO = MessageDTO.fromJson(conversationMessage.json);
        sendOut(conversationMessage, messageDTO);
    }

    /**
     * Returns 0 when the provider gives back no cursor; the session identifier is passed as a
     * bound argument, not joined into the selection text.
     */
    private long getMaxStoreSequence() {
        long storeSequence = 0;

        String selection = ConversationMessageBuilder.KEY_SESSION_IDENTIFIER + "=?";
        String[] selectionArgs = new String[] {String.valueOf(messageSession.getSessionIdentifier())};
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE, PROJECTION_MAX, selection, selectionArgs, null);
        if(null != cursor) {
            cursor.moveToFirst();
            storeSequence = cursor.getLong(0);
            cursor.close();
        }

        return storeSequence;
    }
}
