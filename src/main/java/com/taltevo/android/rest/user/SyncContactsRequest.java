/*
 * Sends a SyncUserContactCommand to /user/syncContacts and declares StringRestResponse as the
 * response type, adding no result hook, so the reply is left to the caller or base class.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.SyncUserContactCommand;

public class SyncContactsRequest extends RestRequestBase {
    public SyncContactsRequest(Context context, SyncUserContactCommand command) {
        super(context, command);
        setApi("/user/syncContacts");
        setResponseClazz(StringRestResponse.class);
    }
}
