/*
 * Reply for the businesses of one category, wrapping the command's own response object under the
 * response field rather than a bare list.
 */
package com.taltevo.business;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.business.GetBusinessesByCategoryCommandResponse;

public class GetBusinessesByCategoryRestResponse extends RestResponseBase {

    private GetBusinessesByCategoryCommandResponse response;

    public GetBusinessesByCategoryCommandResponse getResponse() {
        return response;
    }

    public void setResponse(GetBusinessesByCategoryCommandResponse response) {
        this.response = response;
    }
}
