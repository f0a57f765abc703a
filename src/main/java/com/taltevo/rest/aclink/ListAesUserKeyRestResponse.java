/*
 * Envelope with a ListAesUserKeyByUserResponse payload, the same shape as
 * ListAdminAesUserKeyRestResponse.
 */
package com.taltevo.rest.aclink;

import com.taltevo.rest.RestResponseBase;

public class ListAesUserKeyRestResponse extends RestResponseBase {

    private ListAesUserKeyByUserResponse response;

    public ListAesUserKeyByUserResponse getResponse() {
        return response;
    }

    public void setResponse(ListAesUserKeyByUserResponse response) {
        this.response = response;
    }
}
