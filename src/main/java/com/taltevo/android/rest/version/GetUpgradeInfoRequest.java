/*
 * Sends a VersionRequestCommand to VERSION_GETUPGRADEINFO_URL and types the reply as
 * GetUpgradeInfoRestResponse. The caller reads it from getRestResponse(), since nothing is handled
 * here.
 */
package com.taltevo.android.rest.version;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.version.VersionRequestCommand;
import com.taltevo.version.GetUpgradeInfoRestResponse;

public class GetUpgradeInfoRequest extends RestRequestBase {

    public GetUpgradeInfoRequest(Context context, VersionRequestCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.VERSION_GETUPGRADEINFO_URL);
        setResponseClazz(GetUpgradeInfoRestResponse.class);
    }
}
