/*
 * Sends a RegistDeviceCommand to the push device registration endpoint and reads the reply as
 * RegistDeviceRestResponse, with nothing else overridden.
 */
package com.taltevo.android.rest.pusher;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.pusher.RegistDeviceRestResponse;
import com.taltevo.rest.device.RegistDeviceCommand;

public class RegistDeviceRequest extends RestRequestBase {
    public RegistDeviceRequest(Context context, RegistDeviceCommand command) {
        super(context, command);
        setApi("/pusher/registDevice");
        setResponseClazz(RegistDeviceRestResponse.class);
    }
}
