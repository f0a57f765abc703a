/*
 * Sends a ListRegionCommand as a GET to the descendants endpoint and reads the reply as
 * ListDescendantsRestResponse. No result handling is overridden.
 */
package com.taltevo.android.rest.region;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.region.ListDescendantsRestResponse;
import com.taltevo.rest.region.ListRegionCommand;

public class ListDescendantsRequest extends RestRequestBase {

    public ListDescendantsRequest(Context context, ListRegionCommand command) {
        super(context, command);
        setApi("/region/listDescendants");
        setResponseClazz(ListDescendantsRestResponse.class);
        setMethod(Method.GET);
    }
}
