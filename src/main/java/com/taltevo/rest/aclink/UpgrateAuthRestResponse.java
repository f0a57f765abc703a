/*
 * Carries an AclinkUpgradeResponse payload on top of RestResponseBase, set through setResponse and
 * read back through getResponse.
 */
package com.taltevo.rest.aclink;

import com.taltevo.rest.RestResponseBase;

public class UpgrateAuthRestResponse extends RestResponseBase {

    private AclinkUpgradeResponse response;

    public AclinkUpgradeResponse getResponse() {
        return response;
    }

    public void setResponse(AclinkUpgradeResponse response) {
        this.response = response;
    }
}
