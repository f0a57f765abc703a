/*
 * Lists activities by tag from a ListActivitiesByTagCommand and reads the reply as a
 * ListActivitiesByTagRestResponse. The namespace-scoped listing shares that response type.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.ListActivitiesByTagRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ListActivitiesByTagCommand;

public class ListActivitiesByTagRequest extends RestRequestBase {

    public ListActivitiesByTagRequest(Context context, ListActivitiesByTagCommand command) {
        super(context, command);
        setApi("/activity/listActivitiesByTag");
        setResponseClazz(ListActivitiesByTagRestResponse.class);
    }
}
