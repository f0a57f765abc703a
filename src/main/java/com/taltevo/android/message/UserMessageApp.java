/*
 * Takes each batch of fetched messages as an AppMessageListener, drops null and blocked ones
 * through MessageBlocker, and turns the rest into conversation messages tied to a session. It
 * bulk-inserts them, rebuilds the snapshot of each session touched, and then runs
 * calculateNotification. The active session and the three lastNotify fields are state shared by
 * setActiveMessageSession, onMessage, calculateNotification and deleteMessage: they decide which
 * messages count as read, when to notify and which notification to cancel. For each message it
 * also stores sender name and avatar as assist info and starts a group fetch whose result is
 * cached later. It also deletes sessions, clears them and counts unread messages.
 */
package com.taltevo.android.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.draft.Draft;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.AssistInfoProvider;
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.message.conversation.MessageSnapshotMaker;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.message.conversation.data.ConversationMessage;
import com.taltevo.android.message.conversation.data.ConversationMessageBuilder;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.NotificationUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.group.GetRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.messaging.MessageDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息的应用。
 */
public class UserMessageApp implements AppMessageListener {
    private final static String TAG = UserMessageApp.class.getSimpleName();
    private Context context;
    private MessageSessionManager messageSessionManager;
    private MessageBlocker messageBlocker;
    /**
     * Set and cleared only through setActiveMessageSession; null while no conversation is open.
     */
    private MessageSession activeSession;
    /**
     * Starts true; calculateNotification uses it to choose between a system notification and
     * direct vibration and sound.
     */
    private boolean supportNotification;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * lastNotifyMessageID, lastNotifyTime and lastNotifySessionIdentifier start as 0, 0 and null.
     * The first call therefore passes the 2000 ms throttle, because the current time is far past
     * 2000 ms since the epoch.
     */
    private int lastNotifyMessageID;
    private long lastNotifyTime;
    private String lastNotifySessionIdentifier;
    private AssistInfoProvider assistInfoProvider;

    public UserMessageApp(Context context) {
        this.context = context;
        this.messageSessionManager = new MessageSessionManager(context);
        // The uid is read from preferences once, here, when the manager is created.
        this.messageSessionManager.setUid(LocalPreferences.getUid(context));
        
        this.assistInfoProvider = new AssistInfoProvider(context);

        // The blocker shares this session manager; its judge result decides which messages
        // onMessage skips.
        this.messageBlocker = new MessageBlocker(context, this.messageSessionManager);

        this.supportNotification = true;
        this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // A single player is reused for every notification sound, so the resource is prepared only
        // once.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        try {
            // The sound is the raw resource found by Res.raw under the name "notify", addressed
            // through an android.resource URI built from the package name.
            this.mediaPlayer.setDataSource(context, Uri.parse(
                        "android.resource://" + context.getPackageName() + "/" + Res.raw(context, "notify")));
            // Rewinding when playback ends lets the next start() replay the sound from the
            // beginning.
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(0);
                }
            });
            // prepare runs synchronously. An IOException from setDataSource or prepare is only
            // printed, and construction still finishes.
            this.mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public AssistInfoProvider getAssistInfoProvider() {
        return this.assistInfoProvider;
    }
    
    public MessageSessionManager getMessageSessionManager() {
        return this.messageSessionManager;
    }

    /**
     * A non-null session becomes active. Null clears the active session after its snapshot is
     * rebuilt, and does nothing extra if none was active.
     */
    public void setActiveMessageSession(MessageSession messageSession) {
        if (messageSession != null) {
            this.activeSession = messageSession;
            if (this.lastNotifySessionIdentifier != null
                    && this.lastNotifySessionIdentifier.equals(this.activeSession.getSessionIdentifier())) {
                // Opening the session that caused the last notification clears notification id 1.
                NotificationUtils.cancelNotification(this.context, Constant.NOTIFICATION_ID_CONVERSATION);
            }
        } else {
            if (this.activeSession != null) {
                // When the active session is cleared, its snapshot is rebuilt so the conversation
                // list reflects what was read.
                ConversationUtils.makeMessageSnapshot(context, this.activeSession);
            }
            this.activeSession = null;
        }
    }

    /**
     * Turning notifications off also cancels the current conversation notification; turning them
     * on only sets the flag.
     */
    public void enableNotification(boolean enable) {
        this.supportNotification = enable;
        if (!enable) {
            NotificationUtils.cancelNotification(this.context, Constant.NOTIFICATION_ID_CONVERSATION);
        }
    }

    /**
     * 实现接口<code>AppMessageListener<code>，保存未被屏蔽的消息并计算提醒。
     */
    @Override
    public void onMessage(List<MessageDTO> msgList) {
        // Null or empty input returns before any insert, snapshot rebuild or notification check.
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        // Relies on MessageSession equality through contains, so each session is collected once
        // however many of its messages arrive.
        ArrayList<MessageSession> sessionList = new ArrayList<MessageSession>();
        // Slot i always belongs to message i, which keeps positions aligned with msgList even when
        // messages are skipped.
        ContentValues[] values = new ContentValues[msgList.size()];
        for (int i = 0; i < values.length; i++) {
            MessageDTO dto = msgList.get(i);
            // Blocked or null messages leave a null slot in values; bulkInsert receives the whole
            // array, nulls included.
            if (dto == null || this.messageBlocker.judge(dto)) {
                continue;
            }

            MessageSession session = this.messageSessionManager.getSessionFromRemoteMessage(dto);
            ConversationMessage conversationMessage = ConversationUtils.convertMsg(session, dto);
            // Messages for the session being viewed are stored as already read, so they don't add
            // to the unread count or notify.
            if (this.activeSession != null
                    && session.getSessionIdentifier().equals(this.activeSession.getSessionIdentifier())) {
                conversationMessage.isRead = true;
            }
            
            // Each session's snapshot is rebuilt once after the insert, not once per message.
            if (!sessionList.contains(session)) {
                sessionList.add(session);
            }

            // Both calls run for each kept message; the group lookup is asynchronous, so group
            // info may arrive after the messages are inserted.
            saveUserInfo(session, dto); // 保存用户信息
            saveGroupInfo(dto);  // 保存圈信息
            // Marks the row as fetched from the server rather than created locally.
            conversationMessage.isRemote = true;
            values[i] = ConversationMessageBuilder.toContentValues(conversationMessage);
        }
        
        // The insert comes before the snapshot rebuilds and before calculateNotification, so both
        // of them see the new rows.
        this.context.getContentResolver().bulkInsert(CacheProvider.CacheUri.CONVERSATION_MESSAGE, values);
        for (MessageSession session : sessionList) {
            ConversationUtils.makeMessageSnapshot(this.context, session);
        }
        
        // Runs even when every message was blocked; it then looks only at the newest row already
        // stored.
        calculateNotification();
    }
    
    /**
     * Stores sender name and avatar as assist info for the session. For sender uid 42 the keys are
     * "user/name/42" and "user/avatar/42". If meta is null or lacks a key, that entry is not
     * written.
     */
    private void saveUserInfo(MessageSession session, MessageDTO dto) {
        @SuppressWarnings("unchecked")
        Map<String, String> meta = dto.getMeta();
        if (meta != null) {
            if (meta.containsKey("senderName")) {
                AssistInfo info = new AssistInfo();
                info.sessionIdentifier = session.getSessionIdentifier();
                info.tagKey = "user/name/" + dto.getSenderUid();
                info.tagValue = meta.get("senderName");
                this.assistInfoProvider.saveInfo(info);
            }
            if (meta.containsKey("senderAvatar")) {
                AssistInfo info = new AssistInfo();
                info.sessionIdentifier = session.getSessionIdentifier();
                info.tagKey = "user/avatar/" + dto.getSenderUid();
                info.tagValue = meta.get("senderAvatar");
                this.assistInfoProvider.saveInfo(info);
            }
        }
    }

    /**
     * Sends one GetGroupCommand for each channel whose type is "group", using the channel token as
     * the group id. A fetched group is cached only when the member status is ACTIVE.
     */
    private void saveGroupInfo(MessageDTO dto) {
        if (dto != null && dto.getChannels() != null){
            for (MessageChannel channel : dto.getChannels()){
                if (channel == null){
                    continue;
                }

                if (!Utils.isNullString(channel.getChannelType())
                        && channel.getChannelType().equals("group")){
                    try {
                        GetGroupCommand cmd = new GetGroupCommand();
                        // A group channel token that is not numeric is skipped through the
                        // NumberFormatException catch.
                        cmd.setGroupId(Long.parseLong(channel.getChannelToken()));
                        GetRequest request = new GetRequest(context, cmd);
                        request.setRestCallback(new RestCallback() {
                            @Override
                            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                                // instanceof is false for null, so a null response also skips the
                                // update.
                                if (response != null && response instanceof GetRestResponse){
                                    GetRestResponse restResponse = (GetRestResponse)response;
                                    GroupDTO groupDTO = restResponse.getResponse();
                                    if (groupDTO != null && groupDTO.getMemberStatus() != null
                                            && groupDTO.getMemberStatus().byteValue() == GroupMemberStatus.ACTIVE.getCode()){
                                        GroupCacheSupport.update(UserMessageApp.this.context, groupDTO);
                                    }
                                }
                                // Both completion and error return true, and errors are ignored,
                                // so no retry is scheduled here.
                                return true;
                            }

                            @Override
                            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                                return true;
                            }

                            @Override
                            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

                            }
                        });
                        // Queues the built request; the callback above handles the response later.
                        RestRequestManager.addRequest(request.call(), this);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The checks run in this order: throttle, newest row, read, same id, own message, active
     * session. Example: after a notify at t=10000, a call at t=11500 gives a difference of 1500,
     * which is not above 2000, so nothing happens and the state stays unchanged.
     */
    public void calculateNotification() {
        // Notifications are throttled to at most one every 2000 ms. abs() keeps a clock set
        // backwards from blocking them forever.
        if (Math.abs(System.currentTimeMillis() - this.lastNotifyTime) > 2000) {
            ConversationMessage conversationMessage = null;
            // Only the newest row, with the highest _id, is examined; older unread messages don't
            // trigger a notification on their own.
            Cursor cursor = this.context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                    ConversationMessageBuilder.PROJECTION, null, null, "_id DESC LIMIT 1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    conversationMessage = ConversationMessageBuilder.build(cursor);
                }
                cursor.close();
            }

            // 没有消息或最新消息已读，不需要提醒
            if (conversationMessage != null) {
                if (conversationMessage.isRead) {
                    return;
                }
            } else {
                return;
            }

            // 是同一条消息
            if (this.lastNotifyMessageID == conversationMessage._id) {
                return;
            }
            
            // 是自己的消息
            if (conversationMessage.sender == LocalPreferences.getUid(this.context)) {
                return;
            }

            // 处于活跃的session中，且该条消息也在该session中
            if (this.activeSession != null
                    && conversationMessage.sessionIdentifier.equals(this.activeSession.getSessionIdentifier())) {
                return;
            }

            // With notifications turned off, vibration and sound still follow the user's settings
            // instead of a system notification.
            if (supportNotification) {
                // The session is looked up through the application-wide UserMessageApp instance,
                // not through this object's manager.
                MessageSession messageSession = TaltevoApp.getUserMessageApp().getMessageSession(conversationMessage.sessionIdentifier);
                MessageSnapshotMaker messageSnapshotMaker = new MessageSnapshotMaker(this.context, messageSession);
                // A null model sends nothing, but the lastNotify fields below are still updated.
                NotificationUtils.Model model = messageSnapshotMaker.getNotification();
                if (model != null) {
                    model.sendOut(this.context);
                }
            } else {
                if (SharedPreferenceManager.getNotificationVibraton(this.context)) {
                    // A fixed 200 ms vibration, gated by the user's vibration setting.
                    this.vibrator.vibrate(200);
                }
                if (SharedPreferenceManager.getNotificationVoice(this.context)) {
                    // start replays from the beginning because the completion listener rewinds the
                    // player to 0.
                    this.mediaPlayer.start();
                }
            }

            // These are updated only when a notification was considered, which sets the next
            // throttle window and dedupe id.
            this.lastNotifyMessageID = conversationMessage._id;
            this.lastNotifyTime = System.currentTimeMillis();
            this.lastNotifySessionIdentifier = conversationMessage.sessionIdentifier;
        }
    }

    public MessageSession getMessageSession(String sessionIdentifier) {
        return this.messageSessionManager.getMessageSession(sessionIdentifier);
    }

    /**
     * Removes the session's messages, assist info, snapshot, session record and draft. A null
     * identifier does nothing.
     */
    public void deleteMessage(String sessionIdentifier) {
        if (sessionIdentifier != null) {
            // Deleting the session that was last notified also clears its notification.
            if (this.lastNotifySessionIdentifier != null
                    && this.lastNotifySessionIdentifier.equals(sessionIdentifier)) {
                NotificationUtils.cancelNotification(this.context, Constant.NOTIFICATION_ID_CONVERSATION);
            }
            this.context.getContentResolver().delete(
                    CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                    "session_identifier" + "=?", new String[] {sessionIdentifier});
            
            // Builds the same "session_identifier=?" condition used for the message delete above.
            String where = String.format("%s=?", "session_identifier");
            this.context.getContentResolver().delete(CacheProvider.CacheUri.ASSIST_INFO, where,
                    new String[] {sessionIdentifier});
            
            // Snapshots of type 1 are keyed by the session identifier.
            String selection = String.format("%s=%d AND %s=?",
                    "type", 1,
                    "key");
            this.context.getContentResolver().delete(CacheProvider.CacheUri.MESSAGE_SNAPSHOT, selection,
                    new String[] {sessionIdentifier});
            
            this.messageSessionManager.deleteMessageSession(sessionIdentifier);

            // The draft key is "session/" followed by the identifier, so a leftover draft does not
            // reappear.
            Draft.del(this.context, "session/" + sessionIdentifier);
        }
    }

    /**
     * Clears the chat records of one session: its messages go, while the session, its assist info
     * and its entry in the conversation list stay, emptied.
     */
    public void clearConversation(String sessionIdentifier) {
        // A null identifier is ignored, so no update runs without a key.
        if (sessionIdentifier == null) {
            return;
        }
        this.context.getContentResolver().delete(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                "session_identifier=?", new String[] {sessionIdentifier});
        // The snapshot row is updated rather than deleted: content becomes an empty string and
        // unread_count 0.
        ContentValues values = new ContentValues();
        values.put("content", "");
        values.put("unread_count", 0);
        this.context.getContentResolver().update(CacheProvider.CacheUri.MESSAGE_SNAPSHOT, values,
                "type=1 AND key=?", new String[] {sessionIdentifier});
    }

    /**
     * Returns 0 when the cursor is null or has no row.
     */
    public int getUnreadCount() {
        int count = 0;
        // Counts unread messages across all sessions in the cache.
        Cursor cursor = this.context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE, new String[] {"count(*)"},
                "is_read=0", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }
    
    /**
     * Local messages still in state 1 are moved to state 2.
     */
    private void assureLocalMessageStatus() {
        // The update has no session or account filter, so it applies to every row in state 1.
        ContentValues values = new ContentValues();
        values.put("state", 2);
        this.context.getContentResolver().update(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                values, "state=1", null);
    }
}
