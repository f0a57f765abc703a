/*
 * Helpers that convert a server message into a stored conversation message and turn a stored
 * message into a list row package. They also create row holders by reflection and read, insert or
 * update the session's snapshot row in the message snapshot table. The assist-info prefixes are
 * completed with an id, as `Conversation` does with a uid.
 */
package com.taltevo.android.message.conversation;

import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.data.BodyType;
import com.taltevo.android.message.conversation.data.ConversationMessage;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.message.conversation.data.MessageSnapshotBuilder;
import com.taltevo.android.message.conversation.data.MessageSnapshotType;
import com.taltevo.android.message.conversation.holder.DividerMsg;
import com.taltevo.android.message.conversation.holder.GeneralMsg;
import com.taltevo.android.message.conversation.holder.MessageHolderType;
import com.taltevo.android.message.conversation.holder.MessagePackageHolder;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.messaging.MessageDTO;

public class ConversationUtils {
    public static final String ASSIST_INFO_HISTORY_ID = "history/id";
    public static final String ASSIST_INFO_USER_NAME = "user/name/";
    public static final String ASSIST_INFO_USER_AVATAR = "user/avatar/";
    public static final String ASSIST_INFO_GROUP_NAME = "group/name/";
    public static final String ASSIST_INFO_GROUP_AVATAR = "group/avatar/";

    public static final String META_SENDER_NAME = "senderName";
    public static final String META_SENDER_AVATAR = "senderAvatar";
    public static final String META_GROUP_NAME = "groupName";
    public static final String META_GROUP_AVATAR = "groupAvatar";
    public static final String META_GROUP_IDENTIFIER = "groupIdentifier";

    public static ConversationMessage convertMsg(MessageSession messageSession, MessageDTO messageDTO) {
        ConversationMessage conversationMessage = new ConversationMessage();
        // A missing sender uid is stored as 0, and a missing create time leaves the field at its
        // default.
        conversationMessage.sender = (null == messageDTO.getSenderUid()) ? 0 : messageDTO.getSenderUid();
        if (null != messageDTO.getCreateTime()) {
            conversationMessage.createTime = messageDTO.getCreateTime();
        }
        conversationMessage.bodyType = messageDTO.getBodyType();
        conversationMessage.sessionIdentifier = messageSession.getSessionIdentifier();
        conversationMessage.storeSequence = messageDTO.getStoreSequence();
        // The whole DTO is kept as JSON; `getMessagePackage` parses it back to build the row.
        conversationMessage.json = messageDTO.toJson();
        return conversationMessage;
    }

    public static MessagePackage getMessagePackage(Context context, ConversationMessage conversationMessage) {
        MessageDTO messageDTO = MessageDTO.fromJson(conversationMessage.json);
        BodyType bodyType = BodyType.fromCode(conversationMessage.bodyType);
        MessagePackage messagePackage;
        if (bodyType == BodyType.NOTIFY) {
            // Notify messages become a divider row that shows the body text with a grey circle
            // drawable and the hint colour. Sender and state are not used.
            messagePackage = new MessagePackage(MessageHolderType.DIVIDER, new DividerMsg(Res.drawable(context, "sdk_circle_grey"), Res.color(context, "text_hint"), messageDTO.getBody()));
        } else {
            GeneralMsg msg = new GeneralMsg();
            msg.conversationMessageId = conversationMessage._id;
            msg.messageDTO = messageDTO;
            // The sender is compared with the locally stored uid to choose between self and other
            // holder types.
            msg.myself = conversationMessage.sender == LocalPreferences.getUid(context);
            msg.state = conversationMessage.state;
            msg.isRemote = conversationMessage.isRemote;

            // Codes that `BodyType.fromCode` cannot map are shown as `UNKNOWN`, so `bodyType` is
            // non-null from here on.
            if (bodyType == null) {
                bodyType = BodyType.UNKNOWN;
            }

            if (msg.myself) {
                msg.type = (null == bodyType) ? MessageHolderType.SELF_UNKNOWN : bodyType.getSelfHolderType();
            } else {
                msg.type = (null == bodyType) ? MessageHolderType.OTHER_UNKNOWN : bodyType.getOtherHolderType();
            }

            // When the type has a body class, the body JSON is parsed into it; otherwise the raw
            // body string is kept.
            Class bodyClazz = bodyType.getBodyClass();
            if (bodyClazz != null) {
                msg.body = GsonHelper.fromJson(messageDTO.getBody(), bodyClazz);
            } else {
                msg.body = messageDTO.getBody();
            }

            messagePackage = new MessagePackage(msg.type, msg);
        }
        return messagePackage;
    }

    public static MessagePackageHolder getHolder(Conversation conversation, MessageHolderType type) {
        Class holderClazz = type.getHolderClass();
        MessagePackageHolder holder = null;
        try {
            // The holder class needs a public constructor that takes a `Conversation`. Any failure
            // is printed and null is returned, which the adapter turns into a null view.
            holder = (MessagePackageHolder) holderClazz.getConstructor(Conversation.class).newInstance(conversation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    public static void makeMessageSnapshot(Context context, MessageSession messageSession) {
        MessageSnapshotMaker snapshotMaker = new MessageSnapshotMaker(context, messageSession);
        MessageSnapshot messageSnapshot = snapshotMaker.getMessageSnapshot();
        if (null != messageSnapshot) {
            // Matches the snapshot row with the same type code and key.
            String selection = String.format("%s=%d AND %s='%s'",
                    "type", messageSnapshot.type.getCode(),
                    "key", messageSnapshot.key);
            Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.MESSAGE_SNAPSHOT,
                    new String[]{"weight"},
                    selection, null, null);
            // Upsert: when a row exists, its stored weight is copied into the snapshot before
            // updating, so the update keeps that weight; otherwise a new row is inserted.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                messageSnapshot.weight = cursor.getInt(0);
                context.getContentResolver().update(CacheProvider.CacheUri.MESSAGE_SNAPSHOT,
                        MessageSnapshotBuilder.toContentValues(messageSnapshot),
                        selection, null);
            } else {
                context.getContentResolver().insert(CacheProvider.CacheUri.MESSAGE_SNAPSHOT,
                        MessageSnapshotBuilder.toContentValues(messageSnapshot));
            }
            // The cursor is closed after either branch, including when it returned no rows.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * The conversation list entry of one session, or null when the list has none.
     */
    public static MessageSnapshot getMessageSnapshots(Context context, String sessionIdentifier) {
        MessageSnapshot snapshot = null;
        // Type and key are passed as bound arguments. Only the first matching row is built.
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.MESSAGE_SNAPSHOT,
                MessageSnapshotBuilder.PROJECTION, "type=? AND key=?",
                new String[]{String.valueOf(MessageSnapshotType.MESSAGE_SESSION.getCode()), sessionIdentifier}, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                snapshot = MessageSnapshotBuilder.build(cursor);
            }
            cursor.close();
        }
        return snapshot;
    }

    public static void updateSnapshots(Context context, MessageSnapshot snapshot) {
        // Matches by `_id`, so the snapshot must come from a stored row, such as one returned by
        // `getMessageSnapshots`.
        context.getContentResolver().update(CacheProvider.CacheUri.MESSAGE_SNAPSHOT,
                MessageSnapshotBuilder.toContentValues(snapshot), "_id=?", new String[]{String.valueOf(snapshot._id)});
    }
}
