/*
 * RestResponseBase envelope for a ListEnterpriseDetailResponse body, which this class exposes
 * read-only through getResponse.
 */
package com.taltevo.techpark.expansion;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.ListEnterpriseDetailResponse;

public class EntryListEnterpriseDetailsRestResponse extends RestResponseBase {

    private ListEnterpriseDetailResponse response;

    public ListEnterpriseDetailResponse getResponse() {
        return response;
    }
}
