/*
 * Request for the /user/listTreasure endpoint, built without a command, whose response is typed as
 * ListTreasureRestResponse.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.user.ListTreasureRestResponse;

public class ListTreasureRequest extends RestRequestBase {
    public ListTreasureRequest(Context context) {
        super(context);
        setApi("/user/listTreasure");
        setResponseClazz(ListTreasureRestResponse.class);
    }
}
