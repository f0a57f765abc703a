/*
 * Enterprise detail reply with one EnterpriseDTO under response, left null when the field is
 * missing.
 */
package com.taltevo.enterprise;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseDTO;

public class EnterpriseDetailRestResponse extends RestResponseBase {

    private EnterpriseDTO response;

    public EnterpriseDTO getResponse() {
        return response;
    }

    public void setResponse(EnterpriseDTO response) {
        this.response = response;
    }
}
