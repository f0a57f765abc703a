/*
 * Wraps a VerifyWifiDTO as the payload of a RestResponseBase for the Wi-Fi check.
 */
package com.taltevo.rest.wifi;

import com.taltevo.rest.RestResponseBase;

public class VerifyWifiRestResponse extends RestResponseBase {

    private VerifyWifiDTO response;

    public VerifyWifiDTO getResponse() {
        return response;
    }

    public void setResponse(VerifyWifiDTO response) {
        this.response = response;
    }
}
