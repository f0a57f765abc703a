/*
 * Sends a request to the "/community/getBuilding" endpoint carrying the given command, with method
 * code 0 and GetBuildingRestResponse as the response type; its result hook only hands off to the
 * base class.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.community.GetBuildingRestResponse;
import com.taltevo.rest.community.GetBuildingCommand;

public class GetBuildingRest extends RestRequestBase {

    public GetBuildingRest(Context context, GetBuildingCommand GetBuildingCommand) {
        super(context, GetBuildingCommand);
        setApi("/community/getBuilding");
        setMethod(0);
        setResponseClazz(GetBuildingRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }

}
