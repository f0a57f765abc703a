/*
 * Answers JS location requests with a single position fix. getLocation sets up a MapHelper with
 * the requested coordinate type, shows progress and starts locating. The listener hides progress
 * and returns either latitude and longitude or an error code through the two return4 builders.
 */
package com.taltevo.android.browser.jssdk;

import com.taltevo.android.R;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.JsLocateErrorCode;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.support.json.JSONObject;

/**
 * Methods about location
 */
public class LocationApi extends ApiWrapper {

    public LocationApi(FeatureProxy proxy) {
        super(proxy);
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void getLocation(final JsContext jsContext) {

        JSONObject jsonObject = jsContext.getArg();
        // "type" defaults to "wgs84" when the argument lacks it, and it is passed unchanged to
        // setCoorType.
        String type = jsonObject.getString("type", "wgs84");
        final MapHelper mapHelper = new MapHelper(getActivity());
        showProgress(R.string.locating);
        mapHelper.setCoorType(type);
        mapHelper.locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {
                // Progress is hidden before either answer, so it goes away on success and failure
                // alike.
                hideProgress();
                switch (locationMsg.getLocateType()) {
                    // locate types that carry a usable position
                    case 61:
                    case 65:
                    case 66:
                    case 68:
                    case 161:
                        jsContext.success(return4GetLocation(locationMsg.getLatitude(), locationMsg.getLongitude()));
                        break;
                    // Any other locate type fails with an errCode that
                    // JsLocateErrorCode.generateErrorCode derives from that type.
                    default:
                        jsContext.fail(return4GetLocationFailed(JsLocateErrorCode.generateErrorCode(locationMsg.getLocateType())));
                        break;
                }
            }
        });

    }

    /**
     * These public builders produce the success payload with "latitude" and "longitude" and the
     * failure payload with "errCode".
     */
    public JSONObject return4GetLocation(double latitude, double longitude) {
        JSONObject object = new JSONObject();
        object.put("latitude", latitude);
        object.put("longitude", longitude);
        return object;
    }

    public JSONObject return4GetLocationFailed(int errCode) {
        JSONObject object = new JSONObject();
        object.put("errCode", errCode);
        return object;
    }

}
