/*
 * Reads and changes the stored messages of one conversation through the app's content provider.
 * Every query is limited by the caller's `config.selection`, and counts and pages are computed
 * from those rows in pages of 15. Resend and share look up one stored row and pass it to a text,
 * audio or image message object chosen by body type. The send methods create a new local message
 * object and execute it. User names and avatars come from the app-wide assist info provider, keyed
 * by session, and the title comes from a snapshot maker built for the same session.
 */
package com.taltevo.android.message.conversation;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.data.BodyType;
import com.taltevo.android.message.conversation.data.ConversationMessage;
import com.taltevo.android.message.conversation.data.ConversationMessageBuilder;
import com.taltevo.android.message.conversation.data.LocalAudioMessage;
import com.taltevo.android.message.conversation.data.LocalImageMessage;
import com.taltevo.android.message.conversation.data.LocalLinkMessage;
import com.taltevo.android.message.conversation.data.LocalTextMessage;
import com.taltevo.android.message.conversation.data.Path;
import com.taltevo.android.message.conversation.data.PathObject;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String TAG = Conversation.class.getSimpleName();

    /**
     * Asks the provider for one aggregate column, so the first row's column 0 holds the number of
     * matching rows.
     */
    private static final String[] PROJECTION_COUNT = new String[]{"count(*)"};
    /**
     * Parent path for loaded messages; each loaded row gets a child of it keyed by its `_id`.
     */
    private static final Path ITEM_PATH = Path.fromString("/ConversationMessage");

    private final Context context;
    private ConversationConfig config;
    private AssistInfoProvider assistInfoProvider;
    private OnOperationListener onOperationListener;
    private MessageSnapshotMaker snapshotMaker;

    public Conversation(Context context, ConversationConfig config) {
        this.context = context;
        this.config = config;

        // `config.messageSession` is used here and in every query helper, so the constructor needs
        // a config with a session set.
        assistInfoProvider = TaltevoApp.getUserMessageApp().getAssistInfoProvider();
        snapshotMaker = new MessageSnapshotMaker(context, config.messageSession);
    }

    public ConversationConfig getConfig() {
        return config;
    }

    public AssistInfoProvider getAssistInfoProvider() {
        return assistInfoProvider;
    }

    public String getUserName(long key) {
        // The lookup key is the prefix plus the uid, so uid 42 gives "user/name/42". When no name
        // is found, the uid itself is shown as text.
        String userName = assistInfoProvider.getMostAppropriateInfo(config.messageSession.getSessionIdentifier(), ConversationUtils.ASSIST_INFO_USER_NAME + key);
        if (userName == null) {
            userName = String.valueOf(key);
        }
        return userName;
    }


    /**
     * Unlike `getUserName`, this has no fallback and returns whatever the provider returns, which
     * may be null.
     */
    public String getUserAvatar(long key) {
        return assistInfoProvider.getMostAppropriateInfo(config.messageSession.getSessionIdentifier(), ConversationUtils.ASSIST_INFO_USER_AVATAR + key);
    }

    public Context getContext() {
        return context;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.onOperationListener = listener;
    }

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public String getTitle() {
        return snapshotMaker.getSessionTitle();
    }

    public void setAllMessage2Read() {
        Uri uri = CacheProvider.CacheUri.CONVERSATION_MESSAGE.buildUpon()
                .appendQueryParameter("limit", "1")
                .build();

        // The same unread-only selection is reused for the update below, so only rows with
        // `is_read=0` in this conversation change.
        String selection = config.selection + " AND is_read=0";
        int count = 0;
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION_COUNT, selection, null, null);
        if (null != cursor) {
            count = cursor.getCount();
            cursor.close();
        }

        // The update runs only when the query returned at least one row. It checks the cursor's
        // row count, not the count(*) value.
        if (count > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_read", 1);

            context.getContentResolver().update(CacheProvider.CacheUri.CONVERSATION_MESSAGE, contentValues,
                    selection, null);
        }
    }

    public ArrayList<Long> collectUserID() {
        ArrayList<Long> users = new ArrayList<>();

        // 借助 selection 拼出按 sender 分组的查询
        String selection = config.selection + ")) Group by sender, ((1";
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                new String[]{"sender"},
                selection, null,
                "_id DESC ");
        if (null != cursor) {
            while (cursor.moveToNext()) {
                users.add(cursor.getLong(0));
            }
            cursor.close();
        }

        return users;
    }

    public int getCount() {
        int count = 0;
        // Uses `count(*)` for the whole conversation selection. A null cursor leaves the count at
        // 0.
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE, PROJECTION_COUNT, config.selection,
                null, null);
        if (null != cursor) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }

        return count;
    }

    public int getTotalPage() {
        int size = getCount();
        // Ceiling division by the page size of 15. For example, 31 messages give 2 + 1 = 3 pages
        // and 0 messages give 0 pages.
        return size / 15 + ((size % 15 > 0) ? 1 : 0);
    }

    /**
     * 找到对应的消息id所在的页码
     * @param conversationMessageId 对应的消息id
     * @return 此消息所在的页码
     */
    public int findPage(int conversationMessageId) {
        // Counts the given message plus every row with a larger `_id`, so pages are numbered from
        // the newest id down. For example, 16 such rows give 1 page with remainder 1, which makes
        // page 2. A null cursor leaves the count at 0, which gives page 0.
        int page = -1;
        int count = 0;

        String selection = config.selection + " AND _id >= " + conversationMessageId;

        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE, PROJECTION_COUNT, selection,
                null, null);
        if (null != cursor) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }

        if (count >= 0) {
            page = count / 15;

            int remainder = count - page * 15;
            if (remainder > 0) {
                page++;
            }
        }

        return page;
    }

    public List<PathObject> getMessagesFromDB(int page) {
        // The window always ends at the last row under `config.sortOrder` and grows with the page
        // number, so it holds pages 1 to `page`. For example, 40 rows and page 2 give start 10 and
        // limit "10,30", which covers rows 10 to 39. For 20 rows and page 3, 20 is not greater
        // than 30, so start stays 0 and all 20 rows come back.
        int count = getCount();
        int start = 0;
        if (count > (page - 1) * 15) {
            start = count - page * 15;
            start = (start < 0) ? 0 : start;
        }
        return getMessagesFromDB(start, page * 15);
    }

    public List<PathObject> getMessagesFromDB(int start, int count) {
        ArrayList<PathObject> list = new ArrayList<>();
        Uri uri = CacheProvider.CacheUri.CONVERSATION_MESSAGE.buildUpon()
                .appendQueryParameter("limit", start + "," + count)
                .build();
        Cursor cursor = context.getContentResolver().query(uri, ConversationMessageBuilder.PROJECTION,
                config.selection, null, config.sortOrder);

        if (null != cursor) {
            while (cursor.moveToNext()) {
                // Column 0 of the builder's projection is read as the row id that names the item's
                // path.
                int id = cursor.getInt(0);
                Path path = ITEM_PATH.getChild(id);
                PathObject object = ConversationMessageBuilder.loadOrUpdate(path, cursor);
                list.add(object);
            }
            cursor.close();
        }


        return list;
    }

    public int getLastConversationMessageId() {
        int id = -1;

        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                new String[]{"_id"},
                config.selection,
                null,
                "_id DESC LIMIT 1");

        if (null != cursor) {
            if(cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }

        return id;
    }

    public void deleteMessage(int conversationMessageId) {
        // Deletes by the single-row URI, so `config.selection` is not applied here.
        Uri uri = ContentUris.withAppendedId(CacheProvider.CacheUri.CONVERSATION_MESSAGE, conversationMessageId);
        context.getContentResolver().delete(uri, null, null);
    }

    public void resendMessage(int conversationMessageId) {
        Uri uri = ContentUris.withAppendedId(CacheProvider.CacheUri.CONVERSATION_MESSAGE, conversationMessageId);
        Cursor cursor = context.getContentResolver().query(uri, ConversationMessageBuilder.PROJECTION, null, null, null);

        ConversationMessage conversationMessage = null;
        if (null != cursor) {
            if(cursor.moveToFirst()) {
                conversationMessage = ConversationMessageBuilder.build(cursor);
            }
            cursor.close();
        }

        // 只有发送失败的消息才能重发
        if (null != conversationMessage && conversationMessage.state == 2) {
            // Only the text, audio and image types can be resent. Every other body type, links
            // included, ends in the default branch with a log and a toast.
            switch (BodyType.fromCode(conversationMessage.bodyType)) {
                case TEXT: {
                    // A fresh message object bound to this conversation and session handles each
                    // resend.
                    LocalTextMessage localTextMessage = new LocalTextMessage(this, config.messageSession);
                    localTextMessage.resend(conversationMessage);
                }
                break;

                case AUDIO: {
                    LocalAudioMessage localAudioMessage = new LocalAudioMessage(this, config.messageSession);
                    localAudioMessage.resend(conversationMessage);
                }
                break;

                case IMAGE: {
                    LocalImageMessage localImageMessage = new LocalImageMessage(this, config.messageSession);
                    localImageMessage.resend(conversationMessage);
                }
                break;

                default:
                    ELog.e(TAG, "resendMessage 类型没有找到无法重发：" + conversationMessage.bodyType);
                    ToastManager.showToastShort(context, Res.string(context, "msg_cannot_resend"));
                    break;
            }
        }
    }

    public void shareMessage(int conversationMessageID) {
        Uri uri = ContentUris.withAppendedId(CacheProvider.CacheUri.CONVERSATION_MESSAGE, conversationMessageID);
        Cursor cursor = context.getContentResolver().query(uri, ConversationMessageBuilder.PROJECTION, null, null, null);

        ConversationMessage conversationMessage = null;
        if (null != cursor) {
            if(cursor.moveToFirst()) {
                conversationMessage = ConversationMessageBuilder.build(cursor);
            }
            cursor.close();
        }

        // Sharing has no state check, so any stored message whose row is found can be shared.
        if (null != conversationMessage) {
            switch (BodyType.fromCode(conversationMessage.bodyType)) {
                case TEXT: {
                    LocalTextMessage localTextMessage = new LocalTextMessage(this, config.messageSession);
                    localTextMessage.share(conversationMessage);
                }
                break;

                case AUDIO: {
                    LocalAudioMessage localAudioMessage = new LocalAudioMessage(this, config.messageSession);
                    localAudioMessage.share(conversationMessage);
                }
                break;

                case IMAGE: {
                    LocalImageMessage localImageMessage = new LocalImageMessage(this, config.messageSession);
                    localImageMessage.share(conversationMessage);
                }
                break;

                default:
                    ELog.e(TAG, "shareMessage 类型没有找到，无法分享：" + conversationMessage.bodyType);
                    ToastManager.showToastShort(context, Res.string(context, "msg_cannot_share"));
                    break;
            }
        }
    }

    public void sendText(String text) {
        LocalTextMessage localTextMessage = new LocalTextMessage(this, config.messageSession);
        // `setText` returns the message object, so the call chains straight into `execute`.
        localTextMessage.setText(text).execute();
    }

    public void sendLink(String title, String coverUrl, String description, String url) {
        LocalLinkMessage localLinkMessage = new LocalLinkMessage(this, config.messageSession);
        localLinkMessage.setLink(title, coverUrl, description, url).execute();
    }

    public void sendImage(String path) {
        ELog.d(TAG, "sendImage " + path);
        // A path that `Utils.isNullString` reports as blank is dropped quietly: no message is
        // created and nothing is shown.
        if (!Utils.isNullString(path)) {
            LocalImageMessage localImageMessage = new LocalImageMessage(this, config.messageSession);
            localImageMessage.setImagePath(path).execute();
        }
    }

    public void sendAudio(String filePath, int duration) {
        ELog.d(TAG, "sendAudio " + filePath);
        if (!Utils.isNullString(filePath)) {
            LocalAudioMessage localAudioMessage = new LocalAudioMessage(this, config.messageSession);
            localAudioMessage.setAudio(filePath, duration).execute();
        }
    }

    /**
     * Callback for applying about a user, stored through `setOnOperationListener` and read back
     * through the getter. This class never calls it itself.
     */
    public interface OnOperationListener {
        void onApplyUser(long uid, String reason);
    }
}
