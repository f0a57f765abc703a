/*
 * Lists activities filtered by namespace id and tag, and reads the reply as
 * ListActivitiesByTagRestResponse. That is the same response type ListActivitiesByTagRequest uses,
 * so both endpoints must return that shape.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.ListActivitiesByTagRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ListActivitiesByNamespaceIdAndTagCommand;

public class ListActivitiesByNamespaceIdAndTagRequest extends RestRequestBase {

    public ListActivitiesByNamespaceIdAndTagRequest(Context context, ListActivitiesByNamespaceIdAndTagCommand command) {
        super(context, command);
        // Only the path and its command type differ from the tag-only listing.
        setApi("/activity/listActivitiesByNamespaceIdAndTag");
        setResponseClazz(ListActivitiesByTagRestResponse.class);
    }
}
