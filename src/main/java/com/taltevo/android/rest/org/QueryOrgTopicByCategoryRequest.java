/*
 * Fetches one page of an organization's topics by category. After the base class handles the
 * reply, it records paging state and hands the posts to PostCache on a background task. A null
 * page anchor in the command marks a first page, which goes through PostCache.updateAll; later
 * pages go through incrementUpdate, both under this request's API key. Callers read isHasNext,
 * isEmpty and getNextAnchor once the result has arrived.
 */
package com.taltevo.android.rest.org;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.organization.QueryOrgTopicsByCategoryRestResponse;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.QueryOrganizationTopicCommand;

import java.util.List;

public class QueryOrgTopicByCategoryRequest extends RestRequestBase {

    /**
     * Starts true and is only ever cleared, when a reply comes back with no next-page anchor.
     */
    private boolean hasNext         = true;
    /**
     * Set only when a first page (no anchor in the command) returns a null or empty post list.
     */
    private boolean isEmpty         = false;
    private Long nextAnchor         = null;

    public QueryOrgTopicByCategoryRequest(Context context, QueryOrganizationTopicCommand command) {
        super(context, command);
        setApi("/org/queryOrgTopicsByCategory");
        setResponseClazz(QueryOrgTopicsByCategoryRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        QueryOrgTopicsByCategoryRestResponse restResponse = (QueryOrgTopicsByCategoryRestResponse)getRestResponse();
        ListPostCommandResponse response = restResponse.getResponse();
        final List<PostDTO> postDTOs     = response.getPosts();

        // A null anchor means there is no further page; the value is exposed through
        // getNextAnchor.
        nextAnchor = response.getNextPageAnchor();
        if(nextAnchor == null) {
            hasNext = false;
        }
        if(postDTOs == null || postDTOs.size() == 0) {
            // An empty follow-up page stops here without touching the cache. An empty first page
            // is flagged and still goes on to the cache step.
            if(((QueryOrganizationTopicCommand)getCommand()).getPageAnchor() != null) {
                return;
            } else {
                this.isEmpty = true;
            }
        }

        ((QueryOrganizationTopicCommand)getCommand()).getOrganizationId().longValue();
        // The cache write runs as a ThreadUtil async task. postDTOs is final so the anonymous task
        // can capture it.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask(getContext()) {
            @Override
            protected Object doInBackground(Object target, Object... params) {
                // The command's anchor picks the write mode again, so a first page and a later
                // page never take the same branch.
                if (((QueryOrganizationTopicCommand) getCommand()).getPageAnchor() == null) {
                    PostCache.updateAll(QueryOrgTopicByCategoryRequest.this.getContext(), getApiKey(), postDTOs);
                } else {
                    PostCache.incrementUpdate(QueryOrgTopicByCategoryRequest.this.getContext(), getApiKey(), postDTOs);
                }
                return null;
            }
        });
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public Long getNextAnchor() {
        return nextAnchor;
    }

}
