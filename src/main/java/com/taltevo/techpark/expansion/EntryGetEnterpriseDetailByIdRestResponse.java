/*
 * Typed RestResponseBase envelope: the base carries the shared reply fields and response carries
 * the GetEnterpriseDetailByIdResponse body, null until setResponse runs.
 */
package com.taltevo.techpark.expansion;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.GetEnterpriseDetailByIdResponse;

public class EntryGetEnterpriseDetailByIdRestResponse extends RestResponseBase {

    private GetEnterpriseDetailByIdResponse response;

    public GetEnterpriseDetailByIdResponse getResponse() {
        return response;
    }

    public void setResponse(GetEnterpriseDetailByIdResponse response) {
        this.response = response;
    }
}
