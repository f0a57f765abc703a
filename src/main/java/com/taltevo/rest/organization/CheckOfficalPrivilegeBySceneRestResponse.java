/*
 * Wraps a CheckOfficalPrivilegeResponse, so the answer is a single officialFlag byte beside the
 * RestResponseBase fields.
 */
package com.taltevo.rest.organization;

import com.taltevo.rest.RestResponseBase;

public class CheckOfficalPrivilegeBySceneRestResponse extends RestResponseBase {

    private CheckOfficalPrivilegeResponse response;

    public CheckOfficalPrivilegeResponse getResponse() {
        return response;
    }

    public void setResponse(CheckOfficalPrivilegeResponse response) {
        this.response = response;
    }
}
