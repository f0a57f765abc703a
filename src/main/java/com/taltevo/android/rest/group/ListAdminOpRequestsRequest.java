/*
 * Fetches one page of pending group admin-role requests from /group/listAdminOpRequests and syncs
 * them into GroupAdminRequestCacheSupport. The constructor records the command's page anchor. The
 * result hook, in a background task, checks that the response is a ListAdminOpRequestsRestResponse
 * with a payload, then either replaces the cached list or appends to it, depending on whether the
 * anchor was null. getRequestPageAnchar reports which page this request asked for.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.cache.GroupAdminRequestCacheSupport;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.group.ListAdminOpRequestsRestResponse;
import com.taltevo.rest.group.ListAdminOpRequestCommand;

/**
 * <p>
 * List all the pending group administrators than is waiting for approval
 * </p> 
 * <ul>
 * <li>URL:    /group/listAdminOpRequests</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ListAdminOpRequestCommand
 */
public class ListAdminOpRequestsRequest extends RestRequestBase {


    /**
     * This is null when the command is null or has no anchor; the hook treats null as the first
     * page.
     */
    private Long requestPageAnchar;
    public ListAdminOpRequestsRequest(Context context, ListAdminOpRequestCommand command) {
	    super(context, command);

	    setApi("/group/listAdminOpRequests");

        setResponseClazz(ListAdminOpRequestsRestResponse.class);

        if(command != null) {
            requestPageAnchar = command.getPageAnchor();
        }

	}

    @Override
    protected void onBackgroundResult() {
        // The cache write runs in a separate task, and the base hook is not called here.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this.getContext()) {

            @Override
            protected Object doInBackground(Object o, Object... params) {

                // The instanceof check guards the cast; a missing response or one of another type
                // leaves the cache unchanged.
                if (getRestResponse() != null && getRestResponse() instanceof ListAdminOpRequestsRestResponse) {
                    ListAdminOpRequestsRestResponse response = (ListAdminOpRequestsRestResponse) getRestResponse();
                    // A response with a null payload is also skipped. For example, a call with no
                    // anchor returning 20 requests makes the cache exactly those 20, and a later
                    // call whose command carries an anchor adds its requests after them.
                    if(response.getResponse() != null) {

                        // first page replaces the cache, later pages append
                        if(requestPageAnchar == null) {
                            GroupAdminRequestCacheSupport.updateAll(ListAdminOpRequestsRequest.this.getContext(), response.getResponse().getRequests());
                        } else {
                            GroupAdminRequestCacheSupport.addAll(ListAdminOpRequestsRequest.this.getContext(), response.getResponse().getRequests());
                        }

                    }
                }

                return null;
            }
        });
    }

    public Long getRequestPageAnchar() {
        return requestPageAnchar;
    }
}
