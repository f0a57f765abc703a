/*
 * Binds an UpdateAndQueryQRCmd to /aclink/updateAndQueryQR. The reply is parsed as
 * ListDoorAccessQRKeyRestResponse, so one call both changes the floor and returns the refreshed
 * key list.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.plugin.accesscontrol.rest.temporary.UpdateAndQueryQRCmd;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ListDoorAccessQRKeyRestResponse;

/** Sets the floor a QR key calls the lift to, and gives back the QR keys. */
public class UpdateAndQueryQRResquest extends RestRequestBase {

    public UpdateAndQueryQRResquest(Context context, UpdateAndQueryQRCmd cmd) {
        super(context, cmd);
        setApi("/aclink/updateAndQueryQR");
        setResponseClazz(ListDoorAccessQRKeyRestResponse.class);
    }
}
