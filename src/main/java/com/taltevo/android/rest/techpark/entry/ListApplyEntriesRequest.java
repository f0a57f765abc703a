/*
 * Builds a request that sends a ListEnterpriseApplyEntryCommand to the listApplyEntrys path and
 * names ListEnterpriseApplyEntryResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.entry;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.ListEnterpriseApplyEntryCommand;
import com.taltevo.rest.techpark.expansion.ListEnterpriseApplyEntryResponse;

/**
 * 获取企业入驻记录列表
 */
public class ListApplyEntriesRequest extends RestRequestBase {

    public ListApplyEntriesRequest(Context context, ListEnterpriseApplyEntryCommand cmd) {
        super(context, cmd);
        setApi("/techpark/entry/listApplyEntrys");
        // Unlike most sibling requests, this reply class comes from the rest.techpark.expansion
        // package rather than techpark.expansion.
        setResponseClazz(ListEnterpriseApplyEntryResponse.class);
    }
}
