/*
 * Response envelope for the apply-entry list call: it extends RestResponseBase and holds one
 * ListEnterpriseApplyEntryResponse payload, which is exposed through a plain getter and setter
 * pair.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.ListEnterpriseApplyEntryResponse;

public class ListEnterpriseApplyEntryRestResponse extends RestResponseBase {

    private ListEnterpriseApplyEntryResponse response;

    public ListEnterpriseApplyEntryResponse getResponse() {
        return response;
    }

    public void setResponse(ListEnterpriseApplyEntryResponse response) {
        this.response = response;
    }
}
