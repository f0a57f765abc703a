/*
 * Defines the request for /conf/listConfCategory, wrapping the list command and registering
 * ListConfCategoryRestResponse as the reply type.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.ListConfCategoryCommand;
import com.taltevo.rest.videoconf.ListConfCategoryRestResponse;

public class ListConfCategoryRequest extends RestRequestBase {

    public ListConfCategoryRequest(Context context, ListConfCategoryCommand cmd) {
        // Path and response class are set after the base constructor runs, on the object it has
        // built.
        super(context, cmd);
        setApi("/conf/listConfCategory");
        setResponseClazz(ListConfCategoryRestResponse.class);
    }
}
