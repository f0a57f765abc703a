package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ListAesUserKeyRestResponse;

/** Lists the user's door keys. */
public class ListAesUserKeyRequest extends RestRequestBase {

    public ListAesUserKeyRequest(Context context) {
        super(context);
        setApi("/aclink/listAesUserKey");
        setResponseClazz(ListAesUserKeyRestResponse.class);
    }
}
