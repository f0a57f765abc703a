/*
 * Builds a map command holding only the page anchor and posts it to the filter's action url. In
 * onBackgroundResult it derives the paging state from the response, then hands the posts to
 * PostCache on an async task. Callers read isHasNext, getNextAnchor and isEmpty after the result
 * to load the following page.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.forum.QueryTopicsByCategoryRestResponse;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.PostDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a page of the topics behind a topic filter: the filter's action url is the API, the page
 * anchor its only parameter. Keeps the paging state and caches the page under this request's API
 * key, the first page replacing what the key held.
 */
public class ListFilterTopicsRequest extends RestRequestBase {

    /**
     * True until a response arrives, so a caller sees a next page before the first load.
     */
    private boolean hasNext = true;
    private Long nextAnchor = null;
    private boolean isEmpty = false;
    private final Long pageAnchor;

    public ListFilterTopicsRequest(Context context, String actionUrl, Long pageAnchor) {
        super(context, command(pageAnchor));
        this.pageAnchor = pageAnchor;
        setApi(actionUrl);
        setResponseClazz(QueryTopicsByCategoryRestResponse.class);
    }

    private static Map<String, Object> command(Long pageAnchor) {
        Map<String, Object> command = new HashMap<>();
        // The first page sends an empty map rather than a null anchor.
        if (pageAnchor != null) {
            command.put("pageAnchor", pageAnchor);
        }
        return command;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        ListPostCommandResponse response = ((QueryTopicsByCategoryRestResponse) getRestResponse()).getResponse();
        final List<PostDTO> postDTOs = response == null ? null : response.getPosts();
        nextAnchor = response == null ? null : response.getNextPageAnchor();
        // A response with next anchor 40 gives hasNext true and nextAnchor 40; a missing anchor or
        // a missing response ends paging.
        hasNext = nextAnchor != null;
        if (postDTOs == null || postDTOs.size() == 0) {
            // An empty later page returns before touching the cache and leaves isEmpty false. Only
            // an empty first page sets isEmpty, and it still replaces the cached list.
            if (pageAnchor != null) {
                return;
            }
            isEmpty = true;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                if (pageAnchor == null) {
                    PostCache.updateAll(ListFilterTopicsRequest.this.getContext(), getApiKey(), postDTOs);
                } else {
                    PostCache.incrementUpdate(ListFilterTopicsRequest.this.getContext(), getApiKey(), postDTOs);
                }
                return null;
            }
        });
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public Long getNextAnchor() {
        return nextAnchor;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
