/*
 * Keeps message sessions keyed by session identifier in a HashMap guarded by the manager's
 * monitor. A miss falls back to a content-provider query whose JSON is deserialized with Gson, and
 * new sessions are written to both the map and the store. Participant-based session lookups are
 * delegated to MessageSessionProviderImpl, which is built on an anonymous Client and
 * ClientMessageStore. That store's createSession and getSession route back into saveMessageSession
 * and getMessageSession, so sessions the provider creates or reads pass through the same cache.
 * The client reports only the uid given to setUid, which also clears the cache and all paths
 * whenever the uid changes.
 */
package com.taltevo.android.message.conversation;

import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.client.Client;
import com.taltevo.android.message.client.ClientListener;
import com.taltevo.android.message.client.ClientMessage;
import com.taltevo.android.message.client.ClientMessageHandler;
import com.taltevo.android.message.client.ClientMessageStore;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.client.MessageSessionProviderImpl;
import com.taltevo.android.message.client.StorageBase;
import com.taltevo.android.message.client.UploadRequestCallback;
import com.taltevo.android.message.conversation.data.Path;
import com.taltevo.android.message.conversation.data.SessionStore;
import com.taltevo.android.message.conversation.data.SessionStoreBuilder;
import com.taltevo.android.support.ConsumerCallback;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.messaging.MessageDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches message sessions per identifier in memory, backed by the session store content provider,
 * and adapts MessageSessionProviderImpl to it through minimal client and store implementations.
 */
public class MessageSessionManager {

    /**
     * Used for every ContentResolver call in the class and never cleared, so it must stay valid
     * for the manager's whole lifetime.
     */
    private Context context;

    /**
     * In-memory cache keyed by session identifier; read and written under this monitor by
     * getMessageSession, saveMessageSession and deleteMessageSession, and cleared by setUid when
     * the uid changes.
     */
    private HashMap<String, MessageSession> messageStore = new HashMap<>();

    /**
     * Zero until setUid is called; handed to the provider only through client.getLoggedUid.
     */
    private long uid;

    /**
     * Only session create and lookup are supported; every other store operation throws
     * UnsupportedOperationException, so MessageSessionProviderImpl may only rely on those two.
     */
    private ClientMessageStore clientMessageStore = new ClientMessageStore() {
        // Throws instead of returning an empty value, so any unexpected call from the provider
        // fails at once.
        @Override
        public Long getStoreMostRecentSequence() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void saveMessagesToStore(List<MessageDTO> messageDtoList) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createSession(MessageSession messageSession) {
            // Writes both the cache and the content provider, so a session created by the provider
            // is visible to later lookups here.
            saveMessageSession(messageSession);
        }

        @Override
        public MessageSession getSession(String sessionIdentifier) {
            // Goes through the cache first and may return null when neither the map nor the store
            // holds the identifier.
            return getMessageSession(sessionIdentifier);
        }

        @Override
        public void deleteSessionBySessionIdentifier(String sessionIdentifier) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void deleteAllSessionMessages(String sessionIdentifier) {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<MessageSession> listSessions() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createMessage(ClientMessage clientMessage) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void updateMessageStatus(ClientMessage clientMessage) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void deleteMessageById(long id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<ClientMessage> listRecentToPastMessages(String sessionIdentifier, int startIdx, int numMessage) {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<ClientMessage> listPastToRecentMessages(String sessionIdentifier, int startIdx, int numMessage) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ClientMessage getNextLocalRawMessage() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<ClientMessage> listPastToRecentRemoteRawMessages() {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * Sole backend for the public get...Session lookups at the end of the class.
     */
    private MessageSessionProviderImpl messageSessionProviderImpl;

    /**
     * Only getLoggedUid and registerMessageHandler work; any network, login or upload call through
     * this client throws UnsupportedOperationException.
     */
    private Client client = new Client() {
        @Override
        public int getHeartbeatIntervalMs() {
            // Like every unsupported client method, this throws rather than returning a default,
            // so any network-related use surfaces immediately.
            throw new UnsupportedOperationException();
        }

        @Override
        public void setHeartbeatInervalMs(int clientHeartbeatInervalMs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getBackoffMinMs() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setBackoffMinMs(int clientReconnectBackoffMinMs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getBackoffMaxMs() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setBackoffMaxMs(int clientReconnectBackoffMaxMs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getRestConccurrencyLevel() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setRestConcurrencyLevel(int concurrencyLevel) {
            throw new UnsupportedOperationException();
        }

        // Accepts registrations and ignores them.
        @Override
        public void registerMessageHandler(long[] dispatchIds, ClientMessageHandler messageHandler) {
        }

        @Override
        public boolean init(String serverEndpoint, ClientListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void shutdown() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean logon(String uid, String deviceToken, String registrationId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void logon(String uid, String deviceToken, String registrationId,
                          ConsumerCallback<Boolean> resultCallback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean logonByToken(String loginToken) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void logonByToken(String loginToken, ConsumerCallback<Boolean> resultCallback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void logoff() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getLoggedUid() {
            // Returns the uid last passed to setUid, 0 until one is set.
            return uid;
        }

        @Override
        public String getLoginToken() {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T extends RestResponseBase> void uploadStorage(StorageBase storage, UploadRequestCallback<T> resultCallback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T extends RestResponseBase> void uploadFile(String filePath, Map<String, String> headers, UploadRequestCallback<T> resultCallback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T extends RestResponseBase> T restCall(String method, String relativeUri, Map<String, String> params, Class<T> elementClz) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T extends RestResponseBase> T restCall(String method, String relativeUri, Object cmd, Class<T> elementClz) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T extends RestResponseBase> void restCall(String method, String relativeUri, Object cmd, Class<T> elementClz, ConsumerCallback<T> resultCallback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T extends RestResponseBase> void restCall(String method, String relativeUri, Map<String, String> params, Class<T> elementClz, ConsumerCallback<T> resultCallback) {
            throw new UnsupportedOperationException();
        }
    };

    public MessageSessionManager(Context context) {
        this.context = context;
        // Field initializers run before the constructor body, so client and clientMessageStore are
        // already non-null when passed here.
        this.messageSessionProviderImpl = new MessageSessionProviderImpl(client, clientMessageStore);
    }

    /**
     * Removes the session from both the memory cache and the persistent store under the same lock
     * so lookups cannot see one without the other.
     */
    public void deleteMessageSession(String sessionIdentifier) {
        synchronized (this) {
            messageStore.remove(sessionIdentifier);
            // Uses the same selection as the query in getMessageSession, so a later lookup for
            // this identifier neither hits the cache nor finds a stored row.
            context.getContentResolver().delete(CacheProvider.CacheUri.SESSION_STORE,
                    "session_identifier=?",
                    new String[]{sessionIdentifier});
        }
    }

    public MessageSession getMessageSession(String sessionIdentifier) {
        // Only checked when assertions are enabled.
        assert uid == 0;
        MessageSession session;
        synchronized (this) {
            session = messageStore.get(sessionIdentifier);
            if (session == null) {
                // On a cache miss the session is read from the store and deserialized from its
                // JSON; with no row, session stays null.
                Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.SESSION_STORE,
                        SessionStoreBuilder.PROJECTION,
                        "session_identifier=?",
                        new String[]{sessionIdentifier},
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        SessionStore sessionStore = SessionStoreBuilder.build(cursor);
                        // For example, a stored session whose participant list is empty is still
                        // returned to the caller but not cached, so the next call for it queries
                        // the store again.
                        session = GsonHelper.fromJson(sessionStore.json, MessageSession.class);
                        // Only sessions with participants are cached in memory
                        if (session.getParticipants() != null && session.getParticipants().size() > 0) {
                            messageStore.put(sessionIdentifier, session);
                        }
                    }
                    // Closed whether or not a row was found; a null cursor leaves session null.
                    cursor.close();
                }
            }
        }
        // Null when neither the cache nor the store had the session.
        return session;
    }

    /**
     * Called through the store's createSession; like the other accessors it takes the lock
     * while writing the map and the store.
     */
    private void saveMessageSession(MessageSession messageSession) {
        synchronized (this) {
            // Cached unconditionally, unlike the load path, so a saved session with no
            // participants is still served from memory until the cache is cleared.
            messageStore.put(messageSession.getSessionIdentifier(), messageSession);
            SessionStore sessionStore = new SessionStore();
            // The JSON is what getMessageSession deserializes after a cache clear, so the stored
            // form must round-trip through GsonHelper.
            sessionStore.json = GsonHelper.toJson(messageSession);
            sessionStore.sessionIdentifier = messageSession.getSessionIdentifier();
            // Runs after the map update but inside the same lock, so no lookup can observe the
            // cache entry before the insert is issued.
            context.getContentResolver().insert(CacheProvider.CacheUri.SESSION_STORE,
                    SessionStoreBuilder.toContentValues(sessionStore));
        }
    }

    /**
     * Switching users clears the session cache and all paths so data of the previous user is not
     * reused; setting the same uid keeps them. Returns this for chaining.
     */
    public MessageSessionManager setUid(long uid) {
        // For example, calling setUid(42) twice keeps the cache intact on the second call, while a
        // later setUid(7) clears the map and all paths before storing 7.
        if (this.uid != uid) {
            this.messageStore.clear();
            // Clears every path held by Path, not only those tied to sessions in this manager.
            Path.clearAll();
            this.uid = uid;
        }
        return this;
    }

    /**
     * The following lookups delegate to MessageSessionProviderImpl, which may create sessions
     * through the store's createSession and so persist them here.
     */
    public MessageSession getUserToUserSession(long uid) {
        // Returns whatever the provider yields; when it creates a new session, the new session is
        // persisted through createSession before being returned.
        return messageSessionProviderImpl.getUserToUserSession(uid);
    }

    public MessageSession getUserToUserContextSession(long uid, String contextType, String contextToken) {
        // contextType and contextToken are passed to the provider unchanged.
        return messageSessionProviderImpl.getUserToUserContextSession(uid, contextType, contextToken);
    }

    public MessageSession getGroupToGroupSession(long groupId, long relatedGroupId) {
        return messageSessionProviderImpl.getGroupToGroupSession(groupId, relatedGroupId);
    }

    public MessageSession getUserToGroupSession(long uid, long groupId) {
        return messageSessionProviderImpl.getUserToGroupSession(uid, groupId);
    }

    public MessageSession getGroupSession(long groupId) {
        // Same delegation pattern; results that come from getSession follow the caching rules of
        // getMessageSession.
        return messageSessionProviderImpl.getGroupSession(groupId);
    }

    public MessageSession getSessionFromRemoteMessage(MessageDTO messageDto) {
        // The session is derived by the provider from the remote message, and a newly created one
        // passes through createSession like the other lookups.
        return messageSessionProviderImpl.getSessionFromRemoteMessage(messageDto);
    }

}
