/*
 * Declares the messaging client's contract: tuning values for heartbeat, reconnect backoff and
 * REST concurrency, a table from dispatch ids to frame handlers, a lifecycle of init, logon,
 * logoff and shutdown, and uploads and REST calls that return a typed RestResponseBase subclass.
 * Most operations come in two forms, one that blocks and returns its result and one that hands the
 * result to a ConsumerCallback instead.
 */
package com.taltevo.android.message.client;

import com.taltevo.android.support.ConsumerCallback;
import com.taltevo.rest.RestResponseBase;

import java.util.Map;

/**
 * The messaging client: connection settings, frame handlers, logon, uploads and REST calls.
 */
public interface Client {

    int getHeartbeatIntervalMs();

    void setHeartbeatInervalMs(int clientHeartbeatInervalMs);

    int getBackoffMinMs();

    void setBackoffMinMs(int clientReconnectBackoffMinMs);

    int getBackoffMaxMs();

    void setBackoffMaxMs(int clientReconnectBackoffMaxMs);

    int getRestConccurrencyLevel();

    void setRestConcurrencyLevel(int concurrencyLevel);

    /**
     * Frames whose dispatch id is one of dispatchIds go to messageHandler.
     */
    void registerMessageHandler(long[] dispatchIds, ClientMessageHandler messageHandler);

    boolean init(String serverEndpoint, ClientListener listener);

    void shutdown();

    boolean logon(String uid, String deviceToken, String registrationId);

    /**
     * Callback form of the blocking logon above: the Boolean outcome goes to resultCallback
     * instead of being returned.
     */
    void logon(String uid, String deviceToken, String registrationId, ConsumerCallback<Boolean> resultCallback);

    boolean logonByToken(String loginToken);

    /**
     * Callback form of logonByToken; as with logon, the Boolean outcome goes to resultCallback.
     */
    void logonByToken(String loginToken, ConsumerCallback<Boolean> resultCallback);

    void logoff();

    long getLoggedUid();

    String getLoginToken();

    <T extends RestResponseBase> void uploadStorage(StorageBase storage, UploadRequestCallback<T> resultCallback);

    <T extends RestResponseBase> void uploadFile(String filePath, Map<String, String> headers, UploadRequestCallback<T> resultCallback);

    <T extends RestResponseBase> T restCall(String method, String relativeUri, Map<String, String> params, Class<T> elementClz);

    <T extends RestResponseBase> T restCall(String method, String relativeUri, Object cmd, Class<T> elementClz);

    <T extends RestResponseBase> void restCall(String method, String relativeUri, Object cmd, Class<T> elementClz, ConsumerCallback<T> resultCallback);

    <T extends RestResponseBase> void restCall(String method, String relativeUri, Map<String, String> params, Class<T> elementClz, ConsumerCallback<T> resultCallback);
}
