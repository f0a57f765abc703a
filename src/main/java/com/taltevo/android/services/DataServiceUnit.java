/*
 * Syncs the logged-in user's cached data with the server in response to a start intent.
 * startService puts the flag bits in the intent. onHandleIntent sends one request per set bit and
 * returns without waiting for any reply. Each request that has a Job gets a callback, and that
 * callback writes the response to its cache on the app's thread pool. Bits combine: e.g. 5 syncs
 * groups and user info, and 7 syncs everything.
 */
package com.taltevo.android.services;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.enterprise.ListUserRelatedEnterprisesRequest;
import com.taltevo.android.rest.family.GetUserOwningFamiliesRequest;
import com.taltevo.android.rest.group.ListUserRelatedGroupsRequest;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.rest.user.ListUserRelatedScenesRequest;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.enterprise.ListUserRelatedEnterprisesRestResponse;
import com.taltevo.family.GetUserOwningFamiliesRestResponse;
import com.taltevo.group.ListUserRelatedGroupsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.ListUserRelatedEnterprisesCommand;

/**
 * Brings the logged-in user's cached data up to date with the server. The kinds to sync are bit
 * flags: 1 the user's groups, 2 the user's families or companies (by platform) and his scenes, 4
 * the user's info. The caches' observers see the changes.
 */
public class DataServiceUnit extends IntentServiceBase {

    /**
     * Intent extra that carries the OR-ed flag bits below.
     */
    private static final String KEY_TYPE = "type";
    private static final int TYPE_GROUPS = 1;
    private static final int TYPE_ENTITIES = 2;
    private static final int TYPE_USER_INFO = 4;

    public static void startService(Context context, int type) {
        Intent intent = new Intent(context, DataServiceUnit.class);
        intent.putExtra(KEY_TYPE, type);
        // Limits the intent to this app's package.
        intent.setPackage(StaticUtils.getPackageName());
        context.startService(intent);
    }

    public DataServiceUnit() {
        super(DataServiceUnit.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = getApplicationContext();
        // A null intent or a logged-out user syncs nothing.
        if (intent == null || !LocalPreferences.isLoggedIn(context)) {
            return;
        }
        // A missing extra reads as 0, so nothing is sent.
        int type = intent.getIntExtra(KEY_TYPE, 0);
        if ((type & TYPE_GROUPS) != 0) {
            send(new ListUserRelatedGroupsRequest(context), new Job() {
                @Override
                void cache(RestResponseBase response) {
                    // The cast matches the request sent just above, whose reply this job receives.
                    GroupCacheSupport.updateAll(context, ((ListUserRelatedGroupsRestResponse) response).getResponse());
                }
            });
        }
        if ((type & TYPE_ENTITIES) != 0) {
            // Both branches replace every entity stored under the MEMBER code, from enterprises or
            // from families.
            if (TaltevoApp.getPlatform() == Platform.ENTERPRISE) {
                ListUserRelatedEnterprisesCommand cmd = new ListUserRelatedEnterprisesCommand();
                cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
                cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
                send(new ListUserRelatedEnterprisesRequest(context, cmd), new Job() {
                    @Override
                    void cache(RestResponseBase response) {
                        EntityCache.updateAll(context, EntityType.MEMBER.getCode(),
                                Entity.enterprises2Entities(((ListUserRelatedEnterprisesRestResponse) response).getResponse()));
                        // The entity context is set up again only after the cache holds the new
                        // entities.
                        EntityHelper.initEntityContext();
                        // the scenes once the entity is settled, so that its scene is picked from them
                        send(new ListUserRelatedScenesRequest(context), null);
                    }
                });
            } else {
                send(new GetUserOwningFamiliesRequest(context), new Job() {
                    @Override
                    void cache(RestResponseBase response) {
                        EntityCache.updateAll(context, EntityType.MEMBER.getCode(),
                                Entity.families2Entities(((GetUserOwningFamiliesRestResponse) response).getResponse()));
                        EntityHelper.initEntityContext();
                        // the scenes once the entity is settled, so that its scene is picked from them
                        send(new ListUserRelatedScenesRequest(context), null);
                    }
                });
            }
        }
        if ((type & TYPE_USER_INFO) != 0) {
            // The request caches the user info itself.
            send(new GetUserInfoRequest(context), null);
        }
    }

    /**
     * Sends a request tagged with the application, so it outlives this service; its response is
     * cached on the thread pool.
     */
    private static void send(RestRequestBase request, final Job job) {
        // Without a job no callback is set, so the reply and any error are left to the request
        // itself.
        if (job != null) {
            request.setRestCallback(new RestCallback() {
                @Override
                public boolean onRestComplete(RestRequestBase request, final RestResponseBase response) {
                    // The cache write runs on the thread pool, not on the thread that delivers the
                    // reply.
                    TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Void>() {
                        @Override
                        public Void run(ThreadPool.JobContext jc) {
                            job.cache(response);
                            return null;
                        }
                    });
                    return true;
                }

                @Override
                public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                }

                @Override
                public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                    // Errors are dropped: nothing is cached and nothing is retried.
                    return true;
                }
            });
        }
        RestRequestManager.addRequest(request.call(), TaltevoApp.getContext());
    }

    /**
     * One cache step per request kind; it gets the reply as the base type and casts it.
     */
    private abstract static class Job {
        abstract void cache(RestResponseBase response);
    }
}
