/*
 * Adds a news detail payload to the RestResponseBase fields; it has a getter and no setter.
 */
package com.taltevo.rest.news;

import com.taltevo.rest.RestResponseBase;

public class GetNewsDetailInfoRestResponse extends RestResponseBase {

    private GetNewsDetailInfoResponse response;

    public GetNewsDetailInfoResponse getResponse() {
        return response;
    }
}
