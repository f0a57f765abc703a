/*
 * Builds a request that lists activity categories, with the command passed to the base class. The
 * constructor then sets the API path and the reply type.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ListActivityCategoryRestResponse;
import com.taltevo.rest.ui.activity.ListActivityCategoryCommand;

public class ListActivityCategoryRequest extends RestRequestBase {

    public ListActivityCategoryRequest(Context context, ListActivityCategoryCommand command) {
        // The command type comes from a different package than the response type, but the base
        // class takes both the same way.
        super(context, command);

        setApi("/activity/listActivityCategory");
        setResponseClazz(ListActivityCategoryRestResponse.class);
    }
}
