/*
 * Fetches one page of a user's group posts, then records paging state and mirrors the posts into
 * PostCache on a background task. The command's pageAnchor picks the mode: a null anchor means the
 * first page, sent to PostCache.updateAll, while a non-null anchor sends posts to incrementUpdate.
 * Callers should read getNextAnchor, isHasNext and isEmpty only after onBackgroundResult has run,
 * since until then they hold their initial values.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.group.ListUserGroupPostCommand;
import com.taltevo.rest.group.ListUserGroupPostResponse;
import com.taltevo.rest.group.ListUserGroupPostRestResponse;

import java.util.List;

public class ListUserGroupPostRequest extends RestRequestBase {

    /**
     * hasNext starts true and is only ever cleared, so once a page comes back without a next
     * anchor it stays false.
     */
    private boolean hasNext = true;
    private Long nextAnchor = null;
    private boolean isEmpty = false;

    public ListUserGroupPostRequest(Context context, ListUserGroupPostCommand cmd) {
        super(context, cmd);

        setApi("/group/listUserGroupPost");
        setResponseClazz(ListUserGroupPostRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ListUserGroupPostResponse response = ((ListUserGroupPostRestResponse)getRestResponse()).getResponse();
        final List<PostDTO> posts = response.getPosts();

        nextAnchor = response.getNextPageAnchor();
        if (nextAnchor == null) {
            hasNext = false;
        }

        // An empty later page returns before any cache write, but an empty first page sets isEmpty
        // and still goes to updateAll.
        if (posts == null || posts.size() == 0) {
            if (((ListUserGroupPostCommand)getCommand()).getPageAnchor() == null) {
                isEmpty = true;
            } else {
                return;
            }
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object object, Object... params) {
                if (((ListUserGroupPostCommand)getCommand()).getPageAnchor() == null) {
                    PostCache.updateAll(getContext(), getApiKey(), posts);
                } else {
                    PostCache.incrementUpdate(getContext(), getApiKey(), posts);
                }
                return null;
            }
        });
    }

    public Long getNextAnchor() {
        return nextAnchor;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
