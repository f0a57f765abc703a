/*
 * Builds the request that sends a ListLeaseIssuerBuildingsCommand to the lease-issuer buildings
 * endpoint; unlike the apartments request it adds no result hook, so the decoded
 * EntryListLeaseIssuerBuildingsRestResponse is not cached here.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.EntryListLeaseIssuerBuildingsRestResponse;
import com.taltevo.rest.techpark.expansion.ListLeaseIssuerBuildingsCommand;

public class ListLeaseIssuerBuildingsRequest extends RestRequestBase {

    public ListLeaseIssuerBuildingsRequest(Context context, ListLeaseIssuerBuildingsCommand request) {
        super(context, request);

        setApi("/techpark/entry/listLeaseIssuerBuildings");
        // 请求返回数据的类
        setResponseClazz(EntryListLeaseIssuerBuildingsRestResponse.class);

    }
}
