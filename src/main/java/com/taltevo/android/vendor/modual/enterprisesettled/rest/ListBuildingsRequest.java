/*
 * Builds the request for the community building list, sending a ListBuildingCommand to the
 * community path rather than to the techpark entry path, and decoding the reply as
 * ListBuildingsRestResponse.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.community.ListBuildingCommand;
import com.taltevo.rest.community.ListBuildingsRestResponse;

public class ListBuildingsRequest extends RestRequestBase {

    public ListBuildingsRequest(Context context, ListBuildingCommand request) {
        super(context, request);

        setApi("/community/listBuildings");
        // 请求返回数据的类
        setResponseClazz(ListBuildingsRestResponse.class);

    }
}
