/*
 * Builds the request that sends a ListEnterpriseApplyEntryCommand to the list-apply-entries
 * endpoint; the reply type is the ListEnterpriseApplyEntryRestResponse declared in this same
 * package, not one from the shared rest library.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.ListEnterpriseApplyEntryCommand;

public class ListEnterpriseApplyEntryRequest extends RestRequestBase {

    public ListEnterpriseApplyEntryRequest(Context context, ListEnterpriseApplyEntryCommand request) {
        super(context, request);

        setApi("/techpark/entry/listApplyEntrys");
        // 请求返回数据的类
        setResponseClazz(ListEnterpriseApplyEntryRestResponse.class);

    }
}
