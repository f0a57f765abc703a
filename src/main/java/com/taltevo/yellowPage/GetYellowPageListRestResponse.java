/*
 * RestResponseBase envelope whose body is a YellowPageListResponse, which itself carries the page
 * of entries and its anchor.
 */
package com.taltevo.yellowPage;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.YellowPageListResponse;

public class GetYellowPageListRestResponse extends RestResponseBase {

    private YellowPageListResponse response;

    public YellowPageListResponse getResponse() {
        return response;
    }

    public void setResponse(YellowPageListResponse response) {
        this.response = response;
    }
}
