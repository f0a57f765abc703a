/*
 * Fetches one page of favourite activities and mirrors it into ActivityCache. onBackgroundResult
 * runs the base handling first and reads the activities and the next anchor from the typed
 * response. It keeps the anchor for getNextPageAnchor, then writes the activities to the cache on
 * a WeakAsyncTask.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ListActivitiesReponse;
import com.taltevo.rest.user.ListUserFavoriteActivityCommand;
import com.taltevo.rest.ui.user.UserListNearbyActivitiesBySceneRestResponse;

import java.util.List;

/**
 * Lists the user's favourite activities. The activities are cached under this request's API key:
 * the first page (no anchor) replaces what the key held, later pages are appended.
 */
public class ListActivityFavoriteRequest extends RestRequestBase {

    /**
     * Null before a result arrives, and null when the response body is absent or carries no
     * anchor.
     */
    private Long nextPageAnchor;

    public ListActivityFavoriteRequest(Context context, ListUserFavoriteActivityCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.USER_LISTACTIVITYFAVORITE_URL);
        setResponseClazz(UserListNearbyActivitiesBySceneRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        // The cast relies on the response class set in the constructor.
        ListActivitiesReponse response = ((UserListNearbyActivitiesBySceneRestResponse) getRestResponse()).getResponse();
        final List<ActivityDTO> dtos = response == null ? null : response.getActivities();
        nextPageAnchor = response == null ? null : response.getNextPageAnchor();

        // The anchor is stored before the task starts, so getNextPageAnchor is ready even while
        // the cache write may still be running.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                // The requested page's anchor decides this, not the returned one: the first call
                // has no anchor, and the next call carries the previous nextPageAnchor.
                if (((ListUserFavoriteActivityCommand) getCommand()).getPageAnchor() == null) {
                    ActivityCache.updateAll(ListActivityFavoriteRequest.this.getContext(), getApiKey(), dtos);
                } else {
                    ActivityCache.incrementUpdate(ListActivityFavoriteRequest.this.getContext(), getApiKey(), dtos);
                }
                return null;
            }
        });
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }
}
