/*
 * Calls /aclink/listAdminAesUserKey with no command body, since the server works from the session
 * alone, and parses the reply as ListAdminAesUserKeyRestResponse.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ListAdminAesUserKeyRestResponse;

/** Lists the door keys the user manages. */
public class ListAdminAesUserKeyRequest extends RestRequestBase {

    public ListAdminAesUserKeyRequest(Context context) {
        super(context);
        setApi("/aclink/listAdminAesUserKey");
        setResponseClazz(ListAdminAesUserKeyRestResponse.class);
    }
}
