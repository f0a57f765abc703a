/*
 * Fetches stored messages over HTTP for each app ID and pages through them with an anchor kept in
 * local preferences. It writes them to the cache provider and hands only sequences not stored
 * before to the listeners registered for that app. Each app has a QueryHelper holding its
 * in-flight request and a re-query flag, so calls to queryMessage made during a fetch collapse
 * into one follow-up fetch. Completions run on a one-thread executor, which saves the anchor,
 * replaces the rows, filters and dispatches, then fetches again while the flag is set.
 */
package com.taltevo.android.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.RestConfigs;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.messaging.MessageDTO;
import com.taltevo.rest.user.FetchMessageCommandResponse;
import com.taltevo.rest.user.FetchPastToRecentMessageCommand;
import com.taltevo.user.FetchPastToRecentMessagesRestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 使用http来补充消息推送机制。
 * 
 * <p>在长连接收到MSG_STORED消息时，调用http接口来获取所有新消息，
 * 接口返回的nextPageAnchor值存储到偏好设置中，作为下次查询的锚点。
 */
public class MessageReceiver {
    private final static String TAG = MessageReceiver.class.getSimpleName();
    private final static String PREFERENCES_KEY = "-last-query-message-nextPageAnchor";
    private final Context context;
    /**
     * One helper per app ID, created on the first queryMessage for that ID; nothing here removes
     * entries, so its request and flag persist for this object's lifetime.
     */
    private HashMap<Long, QueryHelper> queryHelpers;
    private Map<Long, List<AppMessageListener>> messageListeners;
    private ScheduledExecutorService executor;

    public MessageReceiver(Context context) {
        this.context = context;
        this.queryHelpers = new HashMap<Long, QueryHelper>();
        this.messageListeners = new HashMap<Long, List<AppMessageListener>>();
        // A single worker thread, so completion handling, database writes and dispatch for all
        // apps run one at a time in submission order.
        this.executor = Executors.newScheduledThreadPool(1);
    }

    public void addMessageListener(Long appID, AppMessageListener listener) {
        List<AppMessageListener> listeners = this.messageListeners.get(appID);
        if (listeners == null) {
            listeners = new ArrayList<AppMessageListener>();
            this.messageListeners.put(appID, listeners);
        }
        // Uses equals, so adding the same listener twice for one app still delivers each batch to
        // it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(Long appID, AppMessageListener listener) {
        List<AppMessageListener> listeners = this.messageListeners.get(appID);
        if (listeners != null) {
            // An unknown app ID or an unregistered listener is ignored.
            listeners.remove(listener);
        }
    }

    /**
     * 公开接口
     * 本类的设计是允许并发查询不同类型的消息，在同一个类型消息的查询未完成之前，合并相同类型的查询。
     */
    public void queryMessage(Long appID) {
        QueryHelper queryHelper = this.queryHelpers.get(appID);
        if (queryHelper == null) {
            queryHelper = new QueryHelper();
            queryHelper.appID = appID;
            this.queryHelpers.put(appID, queryHelper);
        }

        // A non-null request means a fetch is in flight; the call only sets the flag, and the
        // completion handler runs query() once more for any number of such calls.
        if (queryHelper.request != null) {
            queryHelper.needQueryAgain = true;
        } else {
            queryHelper.query();
        }
    }

    private Long getLastAnchor(Long appID) {
        // -1 is the "nothing stored" default and becomes null, so the first fetch for an app is
        // sent without an anchor.
        long anchor = LocalPreferences.getLong(this.context, getPreferencesKey(appID), -1);
        return anchor != -1 ? anchor: null;
    }

    private String getPreferencesKey(Long appID) {
        // With uid 7 and app ID 1 the key is "uid-7--last-query-message-nextPageAnchor-1"; the
        // double dash comes from the leading dash of PREFERENCES_KEY, and keying by uid keeps
        // accounts apart.
        return String.format("uid-%s-%s-%s", LocalPreferences.getUid(this.context), PREFERENCES_KEY, appID);
    }

    private void save2DB(Long appID, List<MessageDTO> msgList) {
        // Also keeps the SQL below from becoming "IN ()" when a page is empty.
        if (msgList.size() == 0) {
            return;
        }
        
        int size = msgList.size();
        long uid = LocalPreferences.getUid(this.context);
        ContentValues[] values = new ContentValues[size];
        StringBuilder seqs = new StringBuilder();
        // Layout is one sequence per message followed by app ID and uid, matching the placeholder
        // order in the where clause.
        String[] args = new String[size + 2];
        for (int i = 0; i < size; i++) {
            MessageDTO messageDTO = msgList.get(i);
            BaseMessage baseMessage = new BaseMessage();
            baseMessage.appId = messageDTO.getAppId();
            baseMessage.storeSequence = messageDTO.getStoreSequence();
            baseMessage.json = messageDTO.toJson();
            baseMessage.loginAccount = uid;
            values[i] = BaseMessageBuilder.toContentValues(baseMessage);
            seqs.append(i > 0 ? ",?" : "?");
            args[i] = String.valueOf(baseMessage.storeSequence);
        }
        args[size] = String.valueOf(appID);
        args[size + 1] = String.valueOf(uid);
        
        // Rows of this app with the fetched sequences for this account are replaced, so a message
        // fetched twice is stored once. For sequences 10 and 12, only the rows 10 and 12 are deleted
        // before the insert.
        String where = "store_sequence IN (" + seqs + ") AND app_id=? AND login_account=?";
        // Read before the delete, since afterwards these rows are gone and a refetched message
        // could not be told apart from a new one.
        Set<Long> existing = new HashSet<Long>();
        Cursor cursor = this.context.getContentResolver().query(CacheProvider.CacheUri.BASE_MESSAGE,
                new String[] {"store_sequence"}, where, args, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        this.context.getContentResolver().delete(CacheProvider.CacheUri.BASE_MESSAGE, where, args);
        // Every fetched message is written, including those that already existed, so stored JSON
        // reflects the latest fetch.
        this.context.getContentResolver().bulkInsert(CacheProvider.CacheUri.BASE_MESSAGE, values);
        
        // 已存在的消息不再分发
        Iterator<MessageDTO> it = msgList.iterator();
        // Mutates the caller's list in place; dispatch receives only the messages that were absent
        // before this write.
        while (it.hasNext()) {
            if (existing.contains(it.next().getStoreSequence())) {
                it.remove();
            }
        }
    }

    private void dispatch(Long appID, List<MessageDTO> msgList) {
        List<AppMessageListener> listeners = this.messageListeners.get(appID);
        if (listeners != null) {
            // Each listener gets the same list instance in registration order, even when filtering
            // left it empty.
            for (AppMessageListener listener : listeners) {
                listener.onMessage(msgList);
            }
        }
    }

    /**
     * Per-app query state and REST callback; request is non-null only while a fetch is
     * outstanding.
     */
    private class QueryHelper implements RestCallback {

        Long appID;
        GsonRequest request;
        /**
         * Set by queryMessage during a fetch or by handleMsg when the server returns a next-page
         * anchor.
         */
        boolean needQueryAgain;

        public void query() {
            FetchPastToRecentMessageCommand command = new FetchPastToRecentMessageCommand();
            command.setAppId(appID);
            command.setCount(50);
            command.setAnchor(getLastAnchor(this.appID));
            command.setNamespaceId(0);
            command.setRemoveOld((byte) 1);
            command.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
            // Cleared before sending, so only calls arriving after this point or a new next-page
            // anchor cause another run.
            this.needQueryAgain = false;
            this.request = RestConfigs.executeCommand(context, command, this);
        }

        @Override
        public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
            // Completion work moves to the executor, so the database access and listener calls
            // happen off the callback's thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cleared before handling, so a queryMessage call arriving now starts its
                        // own fetch rather than merging.
                        QueryHelper.this.request = null;
                        QueryHelper.this.handleMsg(((FetchPastToRecentMessagesRestResponse)response).getResponse());

                        if (QueryHelper.this.needQueryAgain) {
                            QueryHelper.this.query();
                        }
                    } catch (Exception e) {
                        // The failure is only printed; request is already null, so a later
                        // queryMessage can still start a fetch.
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }

        @Override
        public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
            // Lets the next queryMessage start a fresh fetch; that fetch's query() resets any flag
            // set meanwhile.
            this.request = null;
            return false;
        }

        @Override
        public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        }

        private void handleMsg(FetchMessageCommandResponse response) {
            List<MessageDTO> msgList = response.getMessages();
            // With nextPageAnchor 120 the stored anchor becomes 120 and another page is fetched;
            // with a null anchor and messages ending at sequence 130, 130 is stored and no page
            // follows unless a merged call set the flag.
            Long tmp = response.getNextPageAnchor();
            if (tmp != null) {
                this.needQueryAgain = true;
                LocalPreferences.saveLong(context, getPreferencesKey(appID), tmp);
            } else if (msgList.size() > 0) {
                MessageDTO last = msgList.get(msgList.size() - 1);
                LocalPreferences.saveLong(context, getPreferencesKey(appID), last.getStoreSequence());
            }

            // Must precede dispatch because save2DB removes already-stored messages from msgList.
            save2DB(appID, msgList);
            dispatch(appID, msgList);
        }
    }
}
