/*
 * RestResponseBase envelope whose response holds an UpgradeInfoResponse, stored and returned by
 * reference and null until set.
 */
package com.taltevo.version;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.version.UpgradeInfoResponse;

public class GetUpgradeInfoRestResponse extends RestResponseBase {

    private UpgradeInfoResponse response;

    public UpgradeInfoResponse getResponse() {
        return response;
    }

    public void setResponse(UpgradeInfoResponse response) {
        this.response = response;
    }
}
