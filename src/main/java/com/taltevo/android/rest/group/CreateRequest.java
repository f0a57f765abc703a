/*
 * Posts a CreateGroupCommand to /group/create and parses the reply as a CreateRestResponse. When
 * the result hook runs, a background task reads that response and passes the returned group to
 * GroupCacheSupport.update, so the local group cache holds the new group.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.group.CreateRestResponse;
import com.taltevo.rest.group.CreateGroupCommand;

/**
 * <p>
 * create a group.
 * </p>
 * <ul>
 * <li>URL:            /group/create</li>
 * </ul> 
 *  @see com.taltevo.rest.group.CreateGroupCommand
 */
public class CreateRequest extends RestRequestBase {

	public CreateRequest(Context context, CreateGroupCommand command) {
	    super(context, command);

	    setApi("/group/create");
        // This class must match the cast made later inside the background task.
        setResponseClazz(CreateRestResponse.class);
	}

	@Override
    protected void onBackgroundResult() {
        // The cache update runs in a separate task and does not call the base hook first.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this.getContext()) {

            @Override
            protected Object doInBackground(Object o, Object... params) {
                // If no response was parsed, the cache is not touched.
                if (null != getRestResponse()) {
                    CreateRestResponse response = (CreateRestResponse) getRestResponse();
                    GroupCacheSupport.update(CreateRequest.this.getContext(), response.getResponse());
                }
                return null;
            }
        });
    }
}
