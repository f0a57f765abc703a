/*
 * Declares a request, with no command, that calls the region-code list API and parses the answer
 * as ListRegionCodesRestResponse.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.region.ListRegionCodesRestResponse;

/**
 * Lists the countries and regions with their phone codes, for the sign-up region picker.
 */
public class ListRegionCodesRequest extends RestRequestBase {

    public ListRegionCodesRequest(Context context) {
        super(context);
        setApi("/region/listRegionCodes");
        setResponseClazz(ListRegionCodesRestResponse.class);
    }
}
