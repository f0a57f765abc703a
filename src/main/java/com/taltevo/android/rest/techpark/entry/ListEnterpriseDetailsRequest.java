/*
 * Builds a request that sends a ListEnterpriseDetailCommand to the listEnterpriseDetails path and
 * names EntryListEnterpriseDetailsRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.entry;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.ListEnterpriseDetailCommand;
import com.taltevo.techpark.expansion.EntryListEnterpriseDetailsRestResponse;

/**
 * 获取楼宇入驻企业
 */
public class ListEnterpriseDetailsRequest extends RestRequestBase {

    public ListEnterpriseDetailsRequest(Context context, ListEnterpriseDetailCommand cmd) {
        // The context and command go to RestRequestBase first, as Java requires, and the path and
        // reply class are set afterwards.
        super(context, cmd);
        setApi("/techpark/entry/listEnterpriseDetails");
        setResponseClazz(EntryListEnterpriseDetailsRestResponse.class);
    }
}
