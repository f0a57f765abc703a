/*
 * Builds the request that sends a caller-supplied command to the searchOneselfRequestInfo
 * endpoint, with the reply parsed as a SearchOneselfRequestInfoRestResponse.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.SearchOneselfRequestInfoRestResponse;

/**
 * @描述: 查询本人请求信息的API
 */
public class SearchOneselfRequestInfoRequest extends RestRequestBase {
    /**
     * The command is an untyped Object handed straight to the base class.
     */
    public SearchOneselfRequestInfoRequest(Context context, Object searchOneselfRequestInfoCommand) {
        super(context, searchOneselfRequestInfoCommand);

        setApi("/yellowPage/searchOneselfRequestInfo");
        setResponseClazz(SearchOneselfRequestInfoRestResponse.class);
    }
}
