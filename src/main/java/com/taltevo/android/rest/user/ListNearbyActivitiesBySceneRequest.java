/*
 * Loads nearby activities for a scene from /ui/activity/listNearbyActivitiesByScene, flags a reply
 * that holds no activities, and saves the activities to ActivityCache in a separate task. A
 * command without a page anchor replaces the cached list, while a later page is merged into it.
 * Callers can read isEmpty once the result has been handled.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ListActivitiesReponse;
import com.taltevo.rest.ui.activity.ListNearbyActivitiesBySceneCommand;
import com.taltevo.rest.ui.user.UserListNearbyActivitiesBySceneRestResponse;

import java.util.List;

public class ListNearbyActivitiesBySceneRequest extends RestRequestBase {

    /**
     * Starts false, and onBackgroundResult only ever sets it to true, never back to false.
     */
    private boolean isEmpty = false;

    public ListNearbyActivitiesBySceneRequest(Context context, ListNearbyActivitiesBySceneCommand request) {
        super(context, request);
        setApi("/ui/activity/listNearbyActivitiesByScene");
        setResponseClazz(UserListNearbyActivitiesBySceneRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ListActivitiesReponse response = ((UserListNearbyActivitiesBySceneRestResponse) this.getRestResponse()).getResponse();
        // A missing body marks the result empty and skips the cache task, so the cached activities
        // stay as they were.
        if (response == null) {
            this.isEmpty = true;
            return;
        }

        List<ActivityDTO> dtos = response.getActivities();
        // A null or zero-length list also sets the flag, but unlike a missing body it does not
        // return, so the cache task below still runs with that list.
        if (dtos == null || dtos.size() == 0)
            this.isEmpty = true;

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {

            @Override
            protected Object doInBackground(Object contextObject, Object... params) {

                ListNearbyActivitiesBySceneCommand cmd = (ListNearbyActivitiesBySceneCommand) getCommand();
                if (cmd.getPageAnchor() == null) {//首页 全量更新
                    ActivityCache.updateAll(getContext(), getApiKey(), dtos);
                } else {
                    //增量更新
                    ActivityCache.incrementUpdate(getContext(), getApiKey(), dtos);
                }
                return null;
            }
        });
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
