/*
 * Binds a WifiMgmtCmd to /aclink/wifiMgmt and parses the reply as ActivingRestResponse, the same
 * response type that the activation request uses.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.plugin.accesscontrol.rest.temporary.WifiMgmtCmd;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ActivingRestResponse;

/** Makes the message that sets a door's wifi network. */
public class WifiMgmtRequest extends RestRequestBase {

    public WifiMgmtRequest(Context context, WifiMgmtCmd cmd) {
        super(context, cmd);
        setApi("/aclink/wifiMgmt");
        setResponseClazz(ActivingRestResponse.class);
    }
}
