/*
 * Only forwards its context and command to the DeleteGroupByIdRequest constructor and adds no
 * behaviour of its own.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.rest.group.DeleteGroupByIdCommand;

/**
 * The group dissolve request under the name the group screens use; the call and the cache
 * clean-up are DeleteGroupByIdRequest's.
 */
public class DeleteByIdRequest extends DeleteGroupByIdRequest {

    public DeleteByIdRequest(Context context, DeleteGroupByIdCommand command) {
        super(context, command);
    }
}
