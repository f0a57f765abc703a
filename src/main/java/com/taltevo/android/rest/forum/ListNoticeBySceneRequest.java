/*
 * Posts the scene notice command and, after the base handling, replaces the posts stored under
 * this request's API key with the response's posts on an async task. No empty flag or paging state
 * is kept here.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.ui.forum.ForumListNoticeBySceneRestResponse;
import com.taltevo.rest.ui.forum.ListNoticeBySceneCommand;

import java.util.List;

/**
 * Loads the notices of the current scene and keeps them in the post cache under this request's
 * API key, where the bulletin reads them before the next load.
 */
public class ListNoticeBySceneRequest extends RestRequestBase {

    public ListNoticeBySceneRequest(Context context, ListNoticeBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_FORUM_LISTNOTICEBYSCENE_URL);
        setResponseClazz(ForumListNoticeBySceneRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        ListPostCommandResponse response = ((ForumListNoticeBySceneRestResponse) getRestResponse()).getResponse();
        // A missing response yields a null list, which is still passed to the cache.
        final List<PostDTO> postDTOs = response == null ? null : response.getPosts();
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                // There is no anchor check here, so every load replaces whatever the previous one
                // cached.
                PostCache.updateAll(ListNoticeBySceneRequest.this.getContext(), getApiKey(), postDTOs);
                return null;
            }
        });
    }
}
