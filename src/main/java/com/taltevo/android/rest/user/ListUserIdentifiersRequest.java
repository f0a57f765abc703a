/*
 * Request for /user/listUserIdentifiers, built from the context alone, that declares
 * ListUserIdentifiersRestResponse as its response type and adds no result handling.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.user.ListUserIdentifiersRestResponse;

public class ListUserIdentifiersRequest extends RestRequestBase {
    public ListUserIdentifiersRequest(Context context) {
        super(context);
        setApi("/user/listUserIdentifiers");
        setResponseClazz(ListUserIdentifiersRestResponse.class);
    }
}
