/*
 * Asks /group/listGroupWaitingAcceptances, without a command, for invited users still waiting to
 * accept, and parses the reply as ListGroupWaitingAcceptancesRestResponse. After the base result
 * hook runs, the returned GroupMemberDTO list is passed to GroupActionCacheSupport.updateAll in a
 * background task.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.cache.GroupActionCacheSupport;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.group.ListGroupWaitingAcceptancesRestResponse;
import com.taltevo.rest.group.GroupMemberDTO;

import java.util.List;

/**
 * <p>
 * list invited users that are waiting for acceptance
 * </p> 
 * <ul>
 * <li>URL:    /group/listGroupWaitingAcceptances</li>
 * </ul> 
 */
public class ListGroupWaitingAcceptancesRequest extends RestRequestBase {

    /**
     * No command is passed, so the base is built from the context alone.
     */
    public ListGroupWaitingAcceptancesRequest(Context context) {
        super(context);

	    setApi("/group/listGroupWaitingAcceptances");

        setResponseClazz(ListGroupWaitingAcceptancesRestResponse.class);
	}

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        // When no response was parsed, nothing further happens.
        if(getRestResponse() != null) {
            // A null list leaves the cache as it is; an empty list replaces the cache with nothing.
            final List<GroupMemberDTO> groupMemberDTOList = ((ListGroupWaitingAcceptancesRestResponse)getRestResponse()).getResponse();
            if(groupMemberDTOList != null) {
                // The list is held in a final local so the task writes exactly what this response
                // returned.
                ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this.getContext()) {

                    @Override
                    protected Object doInBackground(Object o, Object... params) {
                        GroupActionCacheSupport.updateAll(ListGroupWaitingAcceptancesRequest.this.getContext(), groupMemberDTOList);
                        return null;
                    }
                });
            }

        }

    }
}
