/*
 * Configures a request for the /conf/deleteReservationConf endpoint: the base class carries the
 * delete command, and replies are parsed into DeleteReservationConfRestResponse. The constructor
 * is the only setup, and onBackgroundResult just defers to the base class.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.plugin.videoconfImpl.rest.model.DeleteReservationConfRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.DeleteReservationConfCommand;

/**
 * 删除视频会议列表
 */
public class DeleteReservationConfRequest extends RestRequestBase {

    public DeleteReservationConfRequest(Context context, DeleteReservationConfCommand cmd) {
        super(context, cmd);
        setApi("/conf/deleteReservationConf");
        setResponseClazz(DeleteReservationConfRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
