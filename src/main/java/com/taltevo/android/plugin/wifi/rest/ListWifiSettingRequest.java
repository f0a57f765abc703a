/*
 * Posts a ListWifiSettingCommand to /wifi/listWifiSetting through RestRequestBase. RestRequestBase
 * is told to parse the answer as a ListWifiSettingRestResponse, and the constructor is the whole
 * class.
 */
package com.taltevo.android.plugin.wifi.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.wifi.ListWifiSettingCommand;
import com.taltevo.rest.wifi.ListWifiSettingRestResponse;

/** Lists the community's wifi networks. */
public class ListWifiSettingRequest extends RestRequestBase {

    public ListWifiSettingRequest(Context context, ListWifiSettingCommand cmd) {
        super(context, cmd);
        setApi("/wifi/listWifiSetting");
        setResponseClazz(ListWifiSettingRestResponse.class);
    }
}
