/*
 * Posts a VerifyWifiCommand to /wifi/verifyWifi through RestRequestBase and has the answer parsed
 * as a VerifyWifiRestResponse; nothing else is done with the result here.
 */
package com.taltevo.android.plugin.wifi.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.wifi.VerifyWifiCommand;
import com.taltevo.rest.wifi.VerifyWifiRestResponse;

/** Asks whether the wifi network the phone is on belongs to the community. */
public class VerifyWifiRequest extends RestRequestBase {

    public VerifyWifiRequest(Context context, VerifyWifiCommand cmd) {
        super(context, cmd);
        setApi("/wifi/verifyWifi");
        setResponseClazz(VerifyWifiRestResponse.class);
    }
}
