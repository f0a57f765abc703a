/*
 * Binds a ListDoorAuthCommand to /aclink/listAuthHistory and parses the reply as
 * ListAuthHistoryRestResponse, so any paging or filtering comes from the command's fields.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ListAuthHistoryRestResponse;
import com.taltevo.rest.aclink.ListDoorAuthCommand;

/** Lists the keys the user gave. */
public class ListAuthHistoryRequest extends RestRequestBase {

    public ListAuthHistoryRequest(Context context, ListDoorAuthCommand cmd) {
        super(context, cmd);
        setApi("/aclink/listAuthHistory");
        setResponseClazz(ListAuthHistoryRestResponse.class);
    }
}
