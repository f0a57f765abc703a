/*
 * Requests /user/listTopicFavorite and, in its result hook, flags whether the returned post list
 * is null or empty, then writes that list through PostCache.updateAll on a separate async task
 * keyed by this request's API key. Callers read isEmpty() once the hook has run.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.user.ListTopicFavoriteRestResponse;

import java.util.List;

public class ListTopicFavoriteRequest extends RestRequestBase {
    /**
     * Only ever set to true, so a reused instance keeps reporting empty.
     */
    private boolean isEmpty = false;

    public ListTopicFavoriteRequest(Context context) {
        super(context);
        setApi("/user/listTopicFavorite");
        setResponseClazz(ListTopicFavoriteRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        final List<PostDTO> postDTOs = ((ListTopicFavoriteRestResponse) getRestResponse()).getResponse();
        if (null == postDTOs || 0 == postDTOs.size()) {
            isEmpty = true;
        }
        // The cache write is queued, so the hook can return before the cache holds the posts.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object o, Object... params) {
                PostCache.updateAll(ListTopicFavoriteRequest.this.getContext(),
                        ListTopicFavoriteRequest.this.getApiKey(), postDTOs);
                return null;
            }
        });
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
