/*
 * Answers a web page's track call at once with device and network details. These are a fixed
 * namespace id, the platform name, the OS release, the device model, the address from
 * NetStateHelper.getIpAddress, the value from StaticUtils.getIMEI and the current network type.
 * returnTrackInfo packs them into one JSON object that goes to ctx.success.
 */
package com.taltevo.android.browser.jssdk;

import android.os.Build;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;

public class TrackApi extends ApiWrapper {

    public TrackApi(FeatureProxy proxy) {
        super(proxy);
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void track(JsContext ctx) {
        // The address from NetStateHelper.getIpAddress is passed as the mac argument, so the page
        // receives it under the "mac" key.
        ctx.success(returnTrackInfo(999999, "Android", Build.VERSION.RELEASE
                , Build.MODEL, NetStateHelper.getIpAddress(getContext()), StaticUtils.getIMEI(), new NetHelper(getContext()).getCurrentNetworkType()));
    }

    // 返回给前端：namespaceId、platform、systemVersion、model、mac、deviceId、networkType
    public JSONObject returnTrackInfo(int namespaceId, String platForm, String systemVesin, String model
    , String mac, String tDeviceId, String networkType){
        // Each parameter goes under one fixed key in argument order, so callers must keep the
        // positions aligned: the sixth argument becomes "deviceId".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("namespaceId", namespaceId);
        jsonObject.put("platform", platForm);
        jsonObject.put("systemVersion", systemVesin);
        jsonObject.put("model", model);

        jsonObject.put("mac", mac);
        jsonObject.put("deviceId", tDeviceId);
        jsonObject.put("networkType", networkType);

        return jsonObject;
    }

}
