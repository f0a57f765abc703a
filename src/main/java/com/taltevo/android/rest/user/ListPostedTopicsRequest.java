/*
 * Fetches the topics the user has posted and flags whether the list came back empty. It then hands
 * the list to PostCache.updateAll on a background task, under this request's api key.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.user.ListPostedTopicsRestResponse;

import java.util.List;

/**
 * 获取我发表过的话题
 */
public class ListPostedTopicsRequest extends RestRequestBase {

    /**
     * Stays false until a handled reply carries no topics.
     */
    private boolean isEmpty = false;

    public ListPostedTopicsRequest(Context context) {
        super(context);
        setApi("/user/listPostedTopics");
        setResponseClazz(ListPostedTopicsRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        final List<PostDTO> postDTOs = ((ListPostedTopicsRestResponse) getRestResponse()).getResponse();

        // A null or empty list sets isEmpty, but the cache update below still runs with that list.
        if(postDTOs == null || postDTOs.size() == 0) {
            isEmpty = true;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object weakThiz, Object... params) {
                // cache list
                PostCache.updateAll(ListPostedTopicsRequest.this.getContext(), ListPostedTopicsRequest.this.getApiKey(), postDTOs);
                return null;
            }
        });
    }


    public boolean isEmpty() {
        return isEmpty;
    }
}
