/*
 * Defines the request for /conf/deleteReservationConf, carrying the delete command and expecting a
 * StringRestResponse, the string-result type also used by the reserve and price requests.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.videoconf.DeleteReservationConfCommand;

public class DeleteReservationConfRequest extends RestRequestBase {
    public DeleteReservationConfRequest(Context context, DeleteReservationConfCommand cmd){
        super(context, cmd);
        setApi("/conf/deleteReservationConf");
        setResponseClazz(StringRestResponse.class);
    }
}
