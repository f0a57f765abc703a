/*
 * Envelope with an Object payload, so whatever the device-registration reply returns reaches
 * callers without a cast.
 */
package com.taltevo.pusher;

import com.taltevo.rest.RestResponseBase;

public class RegistDeviceRestResponse extends RestResponseBase {

    private Object response;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
