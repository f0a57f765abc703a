/*
 * Family reply in this package holding one FamilyDTO under response, null when the field is
 * missing.
 */
package com.taltevo.family;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.FamilyDTO;

public class GetRestResponse extends RestResponseBase {

    private FamilyDTO response;

    public FamilyDTO getResponse() {
        return response;
    }

    public void setResponse(FamilyDTO response) {
        this.response = response;
    }
}
