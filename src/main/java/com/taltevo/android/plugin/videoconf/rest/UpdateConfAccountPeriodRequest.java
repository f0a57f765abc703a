/*
 * Defines the request for /conf/updateConfAccountPeriod, sending the period-update command and
 * registering UpdateConfAccountPeriodRestResponse as the reply type; like most requests here it
 * sets no signature flag.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.UpdateConfAccountPeriodCommand;
import com.taltevo.rest.videoconf.UpdateConfAccountPeriodRestResponse;

public class UpdateConfAccountPeriodRequest extends RestRequestBase {
    public UpdateConfAccountPeriodRequest(Context context, UpdateConfAccountPeriodCommand cmd){
        super(context, cmd);
        setApi("/conf/updateConfAccountPeriod");
        setResponseClazz(UpdateConfAccountPeriodRestResponse.class);
    }
}
