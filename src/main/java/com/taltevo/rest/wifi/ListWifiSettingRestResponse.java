/*
 * Wraps a ListWifiSettingResponse as the payload of a RestResponseBase for the Wi-Fi settings
 * listing.
 */
package com.taltevo.rest.wifi;

import com.taltevo.rest.RestResponseBase;

public class ListWifiSettingRestResponse extends RestResponseBase {

    private ListWifiSettingResponse response;

    public ListWifiSettingResponse getResponse() {
        return response;
    }

    public void setResponse(ListWifiSettingResponse response) {
        this.response = response;
    }
}
