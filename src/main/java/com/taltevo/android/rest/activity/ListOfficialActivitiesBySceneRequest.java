/*
 * Posts the command to the scene's official activity API. In onBackgroundResult it reads the
 * activities from the parsed response, flags an empty page and hands the cache write to an async
 * task. Which cache update runs depends on the command's page anchor.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ListActivitiesReponse;
import com.taltevo.rest.ui.activity.ListOfficialActivitiesBySceneCommand;
import com.taltevo.rest.ui.user.UserListNearbyActivitiesBySceneRestResponse;

import java.util.List;

/**
 * Lists the official activities of the current scene. The activities are cached under this
 * request's API key: the first page (no anchor) replaces what the key held, later pages are
 * appended.
 */
public class ListOfficialActivitiesBySceneRequest extends RestRequestBase {

    /**
     * Set only when a page comes back without activities and never cleared, so one request object
     * reports on one response.
     */
    private boolean isEmpty = false;

    public ListOfficialActivitiesBySceneRequest(Context context, ListOfficialActivitiesBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_ACTIVITY_LISTOFFICIALACTIVITIESBYSCENE_URL);
        setResponseClazz(UserListNearbyActivitiesBySceneRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        ListActivitiesReponse response = ((UserListNearbyActivitiesBySceneRestResponse) getRestResponse()).getResponse();
        // A missing response counts as an empty page.
        final List<ActivityDTO> dtos = response == null ? null : response.getActivities();
        if (dtos == null || dtos.size() == 0) {
            isEmpty = true;
        }

        // The cache is written on another thread, so isEmpty is already set when this returns
        // while the cache may not yet hold the page. Null or empty lists are passed on as they
        // are.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                if (((ListOfficialActivitiesBySceneCommand) getCommand()).getPageAnchor() == null) {
                    ActivityCache.updateAll(ListOfficialActivitiesBySceneRequest.this.getContext(), getApiKey(), dtos);
                } else {
                    ActivityCache.incrementUpdate(ListOfficialActivitiesBySceneRequest.this.getContext(), getApiKey(), dtos);
                }
                return null;
            }
        });
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
