/*
 * Deletes a family history entry by id, then removes the matching entry from the local entity
 * cache once the result is back.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.family.DeleteHistoryByIdCommand;

public class DeleteHistoryByIdRequest extends RestRequestBase {

    public DeleteHistoryByIdRequest(Context context, DeleteHistoryByIdCommand command) {
        super(context, command);
        setApi("/family/deleteHistoryById");
    }

    /**
     * The base handling runs first. The command is then cast back to DeleteHistoryByIdCommand, and
     * the cached entity filed under the MEMBER type code whose key is that history id is removed.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        EntityCache.delete(getContext(), EntityType.MEMBER.getCode(), ((DeleteHistoryByIdCommand)getCommand()).getHistoryId());
    }
}
