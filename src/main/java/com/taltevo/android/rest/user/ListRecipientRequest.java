/*
 * Sends a ListRecipientCommand to /user/listRecipient and has the reply parsed as a
 * ListRecipientRestResponse, with no result handling of its own.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.ListRecipientCommand;
import com.taltevo.user.ListRecipientRestResponse;

public class ListRecipientRequest extends RestRequestBase {

    public ListRecipientRequest(Context context, ListRecipientCommand cmd){
        super(context, cmd);

        setApi("/user/listRecipient");
        setResponseClazz(ListRecipientRestResponse.class);
    }
}
