/*
 * Builds the conversation-list snapshot and the system notification for one message session from
 * the cached messages of that session. getMessageSnapshot and getNotification both start from the
 * newest cached message and return null when the session has none. Titles and icons are chosen by
 * session type from assist info, the entity cache and the group cache, falling back to channel
 * tokens or string resources. Both paths share getDigest for the preview text. The constructor
 * reads the assist info provider from the application, so the user message app must exist before a
 * maker is built.
 */
package com.taltevo.android.message.conversation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.taltevo.android.Platform;
import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.message.conversation.data.BodyType;
import com.taltevo.android.message.conversation.data.ConversationMessage;
import com.taltevo.android.message.conversation.data.ConversationMessageBuilder;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.message.conversation.data.MessageSnapshotType;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.NotificationUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.messaging.MessageDTO;

/**
 * A snapshot maker of user message session
 */
public class MessageSnapshotMaker {

    /**
     * Used for the local user id, string resources and the content resolver queries.
     */
    private Context context;
    private MessageSession messageSession;
    /**
     * Looked up once in the constructor; every title, icon and nickname lookup goes through it.
     */
    private AssistInfoProvider assistInfoProvider;

    public MessageSnapshotMaker(Context context, MessageSession messageSession) {
        this.context = context;
        this.messageSession = messageSession;
        this.assistInfoProvider = TaltevoApp.getUserMessageApp().getAssistInfoProvider();
    }

    /**
     * Tags are looked up within this session's identifier; the provider decides which stored value
     * is most appropriate, and a null result makes each caller fall back.
     */
    private String getAssistInfoValue(String tagKey) {
        return this.assistInfoProvider.getMostAppropriateInfo(this.messageSession.getSessionIdentifier(), tagKey);
    }

    /**
     * Stores one tag value scoped to this session's identifier.
     */
    private void saveAssistInfoValue(String tagKey, String tagValue) {
        AssistInfo info = new AssistInfo();
        info.sessionIdentifier = this.messageSession.getSessionIdentifier();
        info.tagKey = tagKey;
        info.tagValue = tagValue;
        this.assistInfoProvider.saveInfo(info);
    }

    /**
     * Channel tokens are parsed with Long.valueOf, so a non-numeric token throws
     * NumberFormatException here. Session types without a case below, including
     * U2U_CONTEXT_SESSION, get the generic message string.
     */
    public String getSessionTitle() {
        String title;
        // A session without a type is titled by its raw identifier.
        if (null == this.messageSession.getSessionType()) {
            title = messageSession.getSessionIdentifier();
        } else {
            switch (this.messageSession.getSessionType()) {
                case U2U_SESSION:
                    long me = LocalPreferences.getUid(this.context);
                    // The title belongs to the first participant who is not the local user; if
                    // every participant is the local user the loop finds nobody and the title is
                    // null.
                    for (MessageChannel channel : this.messageSession.getParticipants()) {
                        // The Long is unboxed, so this compares numeric values rather than object
                        // identity.
                        if (Long.valueOf(channel.getChannelToken()) != me) {
                            title = getAssistInfoValue("user/name/" + channel.getChannelToken());
                            if (null == title) {
                                title = channel.getChannelToken();
                            }
                            return title;
                        }
                    }
                    title = null;
                    break;
                case GROUP_SESSION:
                    // In a group session the first participant's token is the group id.
                    Long groupId = Long.valueOf(this.messageSession.getParticipants().get(0).getChannelToken());
                    Entity group = EntityCache.get(this.context, EntityType.MEMBER.getCode(), groupId);
                    if (null != group) {
                        if (EntityHelper.isMemberActive(group)) {
                            // The group that is the current entity context is not shown by name
                            // but by a platform-specific label, e.g. the home label on a RESIDENT
                            // build.
                            if (group.getId() == EntityHelper.getEntityContextId()) {
                                switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
                                    case RESIDENT:
                                        title = this.context.getString(Res.string(context, "conversation_state_home"));
                                        break;
                                    case ENTERPRISE:
                                        title = this.context.getString(Res.string(context, "conversation_state_company"));
                                        break;
                                    default:
                                        title = this.context.getString(Res.string(context, "conversation_state_msg"));
                                        break;
                                }
                            } else {
                                title = group.getDisplayName();
                            }
                        } else {
                            title = group.getDisplayName();
                        }
                    } else {
                        // An uncached group can still be named from the group cache; getGroupDto
                        // checks that cache first and the entity cache again after it.
                        GroupDTO groupDto = this.getGroupDto(String.valueOf(groupId));
                        if (null != groupDto) {
                            title = groupDto.getName();
                        } else {
                            title = this.context.getString(Res.string(this.context, "conversation_state_msg"));
                        }
                    }
                    return title;
                case G2G_SESSION:
                    Entity firstGroup = EntityCache.get(this.context, EntityType.MEMBER.getCode(), Long.valueOf(messageSession.getParticipants().get(0).getChannelToken()));
                    // Only one of the two group names is used unless both groups are cached: the
                    // first group's name when the first is not cached, otherwise the second
                    // group's name when the second is not cached.
                    if (null == firstGroup) {
                        title = getAssistInfoValue("group/name/" + messageSession.getParticipants().get(0).getChannelToken());
                    } else {
                        Entity secondGroup = EntityCache.get(this.context, EntityType.MEMBER.getCode(), Long.valueOf(messageSession.getParticipants().get(1).getChannelToken()));
                        if (null == secondGroup) {
                            title = getAssistInfoValue("group/name/" + messageSession.getParticipants().get(1).getChannelToken());
                        } else {
                            String firstTitle = getAssistInfoValue("group/name/" + messageSession.getParticipants().get(0).getChannelToken());
                            String secondTitle = getAssistInfoValue("group/name/" + messageSession.getParticipants().get(1).getChannelToken());
                            // Both names are joined with no spaces, so "A" and "B" give "AvsB".
                            title = firstTitle + "vs" + secondTitle;
                        }
                    }
                    return title;
                default:
                    title = this.context.getString(Res.string(this.context, "conversation_state_msg"));
                    break;
            }
        }
        return title;
    }

    /**
     * Returns either an avatar value or a fallback string. For user sessions the fallback is the
     * other participant's token, for groups a resource string, and the result is null when no case
     * applies.
     */
    private String getSessionIcon() {
        String icon;
        // A session with no type has no icon; like getSessionTitle, the type is checked for null
        // first.
        if (null == this.messageSession.getSessionType()) {
            return null;
        }
        switch (this.messageSession.getSessionType()) {
            case U2U_SESSION:
            case U2U_CONTEXT_SESSION:
                long me = LocalPreferences.getUid(this.context);
                // U2U and U2U_CONTEXT sessions share this path: the avatar of the first
                // participant who is not the local user, falling back to that participant's token.
                for (MessageChannel channel : this.messageSession.getParticipants()) {
                    if (Long.valueOf(channel.getChannelToken()) != me) {
                        icon = getAssistInfoValue("user/avatar/" + channel.getChannelToken());
                        if (null == icon) {
                            icon = String.valueOf(channel.getChannelToken());
                        }
                        return icon;
                    }
                }
                // Reached only when no other participant exists; the method then returns null.
                break;
            case GROUP_SESSION:
                String groupId = this.messageSession.getParticipants().get(0).getChannelToken();
                String tagKey = "group/avatar/" + groupId;
                icon = getAssistInfoValue(tagKey);
                // Without a stored avatar, a group found by getGroupDto supplies its avatar URL,
                // which may itself be null. Only a group found in neither cache gets the
                // group-session resource string.
                if (null == icon) {
                    GroupDTO groupDto = this.getGroupDto(groupId);
                    if (null != groupDto) {
                        return groupDto.getAvatarUrl();
                    }
                    if (null == icon) {
                        icon = this.context.getString(Res.string(this.context, "conversation_group_session"));
                    }
                }
                return icon;
            case G2G_SESSION:
                Entity firstGroup = EntityCache.get(this.context, EntityType.MEMBER.getCode(), Long.valueOf(messageSession.getParticipants().get(0).getChannelToken()));
                // Picks the opposite participant from getSessionTitle. A cached first group yields
                // the first group's avatar; otherwise the second group's avatar is used.
                if (null != firstGroup) {
                    return getAssistInfoValue("group/avatar/" + messageSession.getParticipants().get(0).getChannelToken());
                }
                return getAssistInfoValue("group/avatar/" + messageSession.getParticipants().get(1).getChannelToken());
        }
        return null;
    }

    /**
     * Returns null for a session with no cached messages, so callers must handle a missing
     * snapshot.
     */
    public MessageSnapshot getMessageSnapshot() {
        MessageSnapshot snapshot = null;
        ConversationMessage latestConversationMessage = this.getLastConversationMessage();
        if (null != latestConversationMessage) {
            snapshot = new MessageSnapshot();
            snapshot.type = MessageSnapshotType.MESSAGE_SESSION;
            // Every session snapshot gets weight 0 and is keyed by its session identifier.
            snapshot.weight = 0;
            snapshot.key = latestConversationMessage.sessionIdentifier;
            snapshot.unreadCount = this.getUnreadCount();
            snapshot.time = latestConversationMessage.createTime;
            // The sender's name is read with getInfoValue, keyed by the message's own session
            // identifier. getNotification uses getMostAppropriateInfo instead. Both fall back to
            // the numeric sender id.
            String nickName = this.assistInfoProvider.getInfoValue(latestConversationMessage.sessionIdentifier, "user/name/" + latestConversationMessage.sender);
            if (null == nickName) {
                nickName = String.valueOf(latestConversationMessage.sender);
            }
            snapshot.content = this.getDigest(nickName, latestConversationMessage);
            snapshot.state = latestConversationMessage.state;
            snapshot.title = this.getSessionTitle();
            snapshot.icon = this.getSessionIcon();
        }
        return snapshot;
    }

    /**
     * Builds a one-line preview prefixed with "name:", e.g. sender "Ann" and text "hi" give
     * "Ann:hi". An empty or null name adds no prefix.
     */
    private String getDigest(String nickName, ConversationMessage message) {
        String content;
        if (Utils.isNullString(nickName)) {
            nickName = "";
        } else {
            nickName = nickName + ":";
        }
        BodyType type = BodyType.fromCode(message.bodyType);
        // Body codes that BodyType does not recognise are treated as UNKNOWN, so they reach the
        // unsupported-type text instead of failing the switch.
        if (null == type) {
            type = BodyType.UNKNOWN;
        }
        switch (type) {
            case TEXT:
                content = nickName + MessageDTO.fromJson(message.json).getBody();
                break;
            case NOTIFY:
                // Notify bodies carry no sender prefix.
                content = MessageDTO.fromJson(message.json).getBody();
                break;
            case IMAGE:
                content = nickName + this.context.getString(Res.string(this.context, "conversation_snapshot_type_picture"));
                break;
            case AUDIO:
                content = nickName + this.context.getString(Res.string(this.context, "conversation_snapshot_type_voice"));
                break;
            default:
                content = nickName + this.context.getString(Res.string(this.context, "conversation_snapshot_type_unsupport"));
        }
        return content;
    }

    /**
     * Builds the model and also posts it through sendOut, so the returned model has already been
     * shown. Returns null, posting nothing, when the session has no cached message.
     */
    public NotificationUtils.Model getNotification() {
        NotificationUtils.Model model = null;
        ConversationMessage message = this.getLastConversationMessage();
        if (null != message) {
            Intent intent = new Intent();
            intent.setClass(this.context, ConversationActivity.class);
            // ConversationActivity reads the session to open from this extra. The back-to-main
            // flag is passed alongside it.
            intent.putExtra("key_session_id", message.sessionIdentifier);
            intent.putExtra("key_back_to_main", true);
            // CLEAR_TOP with SINGLE_TOP brings an existing ConversationActivity instance forward
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and FLAG_CANCEL_CURRENT cancel any earlier pending intent, so the
            // extras always name the latest session.
            PendingIntent mainIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            model = new NotificationUtils.Model();
            // Every conversation notification uses the same constant id.
            model.id = Constant.NOTIFICATION_ID_CONVERSATION;
            model.title = this.context.getString(Res.string(this.context, "conversation_snapshot_notification"));
            String nickName = getAssistInfoValue("user/name/" + message.sender);
            if (null == nickName) {
                nickName = String.valueOf(message.sender);
            }
            model.content = this.getDigest(nickName, message);
            model.action = mainIntent;
            model.sendOut(this.context);
        }
        return model;
    }

    /**
     * Takes the row with the highest _id in this session as the latest message. The LIMIT clause
     * is appended to the sort order so the provider returns a single row.
     */
    private ConversationMessage getLastConversationMessage() {
        ConversationMessage conversationMessage = null;
        String selection = "session_identifier=?";
        String[] selectionArgs = new String[]{String.valueOf(this.messageSession.getSessionIdentifier())};
        Cursor cursor = this.context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                ConversationMessageBuilder.PROJECTION, selection, selectionArgs, "_id DESC LIMIT 1");
        // A null cursor or an empty result both yield null. The cursor is closed once read.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                conversationMessage = ConversationMessageBuilder.build(cursor);
            }
            cursor.close();
        }
        return conversationMessage;
    }

    /**
     * Counts this session's rows whose is_read is 0 with a single count(*) projection. It returns
     * 0 when the cursor is null or empty.
     */
    private int getUnreadCount() {
        int count = 0;
        String selection = "session_identifier=? AND is_read=0";
        String[] selectionArgs = new String[]{String.valueOf(this.messageSession.getSessionIdentifier())};
        Cursor cursor = this.context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                new String[]{"count(*)"}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * The group cache is tried first. An entity-cache hit builds a partial DTO that holds only the
     * avatar and the display name. A non-numeric id throws NumberFormatException, and a miss in
     * both caches returns null.
     */
    private GroupDTO getGroupDto(String groupId) {
        GroupDTO groupDTO = GroupCacheSupport.getByGroupId(MessageSnapshotMaker.this.context,Long.valueOf(groupId));
        if (null == groupDTO) {
            Entity entity = EntityCache.get(context, EntityType.MEMBER.getCode(), Long.valueOf(groupId));
            if (null != entity) {
                groupDTO = new GroupDTO();
                groupDTO.setAvatarUrl(entity.getAvatar());
                groupDTO.setName(entity.getDisplayName());
            }
        }
        return groupDTO;
    }
}
