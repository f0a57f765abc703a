/*
 * Sends a LeaveGroupCommand to /group/leave and then clears local data for the group that was
 * left. After the base hook, if a GroupDTO was supplied, the group is removed from the group cache
 * by its id. Only for a group whose private flag is 0 are the cached posts of its owning forum
 * then deleted, in a background task.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.LeaveGroupCommand;

/**
 * <p>
 * leave a group which the current user has joined in
 * </p> 
 * <ul>
 * <li>URL:            /group/leave</li>
 * </ul> 
 *  @see com.taltevo.rest.group.LeaveGroupCommand
 */
public class LeaveRequest extends RestRequestBase {

    /**
     * This is supplied by the caller, not read from the command; if it is null, all cache cleanup
     * is skipped.
     */
    private GroupDTO groupDTO;
	public LeaveRequest(Context context, LeaveGroupCommand command, GroupDTO groupDTO) {
	    super(context, command);

	    setApi("/group/leave");
        setResponseClazz(StringRestResponse.class);
        this.groupDTO = groupDTO;
	}

	@Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        if(groupDTO != null) {
            // The group entry is removed on the hook's thread, before any post cleanup starts.
            GroupCacheSupport.deleteByGroupId(getContext(), groupDTO.getId());
            // only a public group's forum posts are dropped from the cache
            if(groupDTO.getPrivateFlag().byteValue() == 0) {
                // The forum post deletion runs in a separate task, using the owning forum id from
                // the same GroupDTO.
                ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
                    @Override
                    protected Object doInBackground(Object o, Object... params) {
                        PostCache.deleteByForum(LeaveRequest.this.getContext(), groupDTO.getOwningForumId());
                        return null;
                    }
                });
            }
        }
    }
}
