/*
 * Defines the request for /conf/listReservationConf, sending the list command and registering
 * ListReservationConfRestResponse as the type the reply is read into.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.ListReservationConfCommand;
import com.taltevo.rest.videoconf.ListReservationConfRestResponse;

/**
 * 会议通
 */
public class ListReservationConfRequest extends RestRequestBase {

    public ListReservationConfRequest(Context context, ListReservationConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/listReservationConf");
        setResponseClazz(ListReservationConfRestResponse.class);
    }
}
