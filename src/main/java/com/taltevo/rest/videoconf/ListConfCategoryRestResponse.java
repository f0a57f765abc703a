/*
 * Extends RestResponseBase with a response field carrying the ListConfCategoryResponse of
 * categories and its enterpriseVaildAccounts count.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class ListConfCategoryRestResponse extends RestResponseBase {

    private ListConfCategoryResponse response;

    public ListConfCategoryResponse getResponse() {
        return response;
    }

    public void setResponse(ListConfCategoryResponse response) {
        this.response = response;
    }
}
