/*
 * Configures a request for the /conf/listReservationConf endpoint with a
 * ListReservationConfCommand, parsing the reply as ListReservationConfRestResponse. Everything
 * beyond the path and response type comes from RestRequestBase.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.ListReservationConfCommand;
import com.taltevo.rest.videoconf.ListReservationConfRestResponse;

/**
 * 视频会议列表
 */
public class ListReservationConfRequest extends RestRequestBase {

    public ListReservationConfRequest(Context context, ListReservationConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/listReservationConf");
        setResponseClazz(ListReservationConfRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
