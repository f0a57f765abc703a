/*
 * Fetches a plain activity list from a ListActivitiesCommand, with the reply read as a
 * ListRestResponse.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.ListRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ListActivitiesCommand;

public class ListActivitiesRequest extends RestRequestBase {

    public ListActivitiesRequest(Context context, ListActivitiesCommand command) {
        super(context, command);

        // The path and the response class must change together, since the reply is parsed into
        // this type.
        setApi("/activity/list");
        setResponseClazz(ListRestResponse.class);
    }
}
