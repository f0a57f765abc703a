/*
 * Records Bluetooth door openings from the phone as access-control log items and sends them to the
 * server, or caches them locally when there is no connection. syncLog(LockDevice) builds an item
 * from the cached user and the lock, and hands it to syncLog(AclinkLogItem). That method checks
 * connectivity when it is called and either posts a one-item create request or inserts the item
 * into AclinklogCache on a background task. syncLogFromDb later reads the cached items off the
 * main thread and posts them as one batch tagged REQUEST_FROM_DB. This helper is the callback for
 * both kinds of request and tells them apart only by that id; a completed batch makes
 * onRestComplete clear the cache.
 */
package com.taltevo.android.plugin.accesscontrol.cache;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.plugin.accesscontrol.model.LockDevice;
import com.taltevo.android.plugin.accesscontrol.rest.AclinkLogCreateRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkLogCreateCommand;
import com.taltevo.rest.aclink.AclinkLogEventType;
import com.taltevo.rest.aclink.AclinkLogItem;
import com.taltevo.rest.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SyncLogHelper implements RestCallback {
    Context mContext;

    /**
     * Id given to batch requests built from the cache. Requests from syncLog(AclinkLogItem) set no
     * id here, so onRestComplete skips them.
     */
    private final int REQUEST_FROM_DB = 1;

    public SyncLogHelper(Context context) {
        mContext = context;
    }

    /**
     * Logs nothing when no user is cached, the user has no id, or the lock is null. Otherwise the
     * item carries event type PHONE_BLE_OPEN, the current time in milliseconds, and the lock's
     * door, auth and key ids.
     */
    public void syncLog(LockDevice bleLock) {

        UserInfo info = UserCacheSupport.get(mContext);
        if (info == null || info.getId() == null) {
            return;
        }


        if (bleLock == null) {
            return;
        }
        AclinkLogItem item = new AclinkLogItem();
        item.setEventType(AclinkLogEventType.PHONE_BLE_OPEN.getCode());
        item.setLogTime(System.currentTimeMillis());
        item.setNamespaceId(999999);
        item.setDoorId(bleLock.getDoorId());
        item.setAuthId(bleLock.getAuthId());
        item.setUserId(info.getId());
        item.setKeyId(bleLock.getKeyId());
        item.setRemark("");
        syncLog(item);
    }

    public void syncLog(AclinkLogItem item) {

        if (item == null) {
            return;
        }
        if (TaltevoApp.getNetHelper().isConnected()) {
            ArrayList<AclinkLogItem> items = new ArrayList<AclinkLogItem>();
            items.add(item);
            AclinkLogCreateCommand cmd = new AclinkLogCreateCommand();
            cmd.setItems(items);
            AclinkLogCreateRequest request = new AclinkLogCreateRequest(mContext, cmd);
            request.setRestCallback(this);
            RestRequestManager.addRequest(request.call(), this);
        } else {
            // An item held here is sent only when syncLogFromDb runs later with a connection.
            syncLog2Db(item);
        }
    }

    /**
     * Returns at once when offline; otherwise the query runs in the background, and the request is
     * built only if at least one item is cached.
     */
    public void syncLogFromDb() {
        if (!TaltevoApp.getNetHelper().isConnected()) {
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(mContext) {
            @Override
            protected Object doInBackground(final Object context, Object... paramsAll) {
                List<AclinkLogItem> items = AclinklogCache.query(mContext);
                if (items != null && items.size() > 0) {
                    AclinkLogCreateCommand cmd = new AclinkLogCreateCommand();
                    cmd.setItems(items);
                    AclinkLogCreateRequest request = new AclinkLogCreateRequest(mContext, cmd);
                    request.setId(REQUEST_FROM_DB);
                    request.setRestCallback(SyncLogHelper.this);
                    // Here `this` is the WeakAsyncTask rather than the helper, unlike the matching
                    // call in syncLog(AclinkLogItem).
                    RestRequestManager.addRequest(request.call(), this);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object context, Object message) {
                super.onPostExecute(context, message);
            }
        });
    }

    /**
     * The insert runs on a background task, so the database write does not block the caller.
     */
    private void syncLog2Db(final AclinkLogItem item) {

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(mContext) {
            @Override
            protected Object doInBackground(final Object context, Object... paramsAll) {

                AclinklogCache.insert(mContext, item);
                return null;
            }

            @Override
            protected void onPostExecute(Object context, Object message) {
                super.onPostExecute(context, message);
            }
        });
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Only a completed cache batch triggers cleanup, and it calls deleteAll rather than
        // removing the sent items one by one.
        if (request.getId() == REQUEST_FROM_DB) {
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(mContext) {
                @Override
                protected Object doInBackground(Object context, Object... paramsAll) {
                    AclinklogCache.deleteAll(mContext);
                    return null;
                }

                @Override
                protected void onPostExecute(Object context, Object message) {
                    super.onPostExecute(context, message);
                }
            });
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
