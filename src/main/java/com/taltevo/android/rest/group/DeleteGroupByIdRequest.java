/*
 * Sends a DeleteGroupByIdCommand to /group/deleteById and, once the base result hook has run,
 * removes the group named by the command's groupId from the local group cache.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.DeleteGroupByIdCommand;

/**
 * <p>
 * 只能是创建者操作
 * </p> 
 * <ul>
 * <li>URL:            /group/deleteById</li>
 * </ul> 
 *  @see com.taltevo.rest.group.DeleteGroupByIdCommand
 */
public class DeleteGroupByIdRequest extends RestRequestBase {

	public DeleteGroupByIdRequest(Context context, DeleteGroupByIdCommand command) {
	    super(context, command);

	    // No response class is set, unlike the other group requests.
	    setApi("/group/deleteById");
	}

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        DeleteGroupByIdCommand command = (DeleteGroupByIdCommand) getCommand();
        Long groupId = command.getGroupId();
        // This runs on the thread that calls the hook, not in a separate task.
        GroupCacheSupport.deleteByGroupId(getContext(), groupId);
    }
}
