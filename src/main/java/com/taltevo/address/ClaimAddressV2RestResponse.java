/*
 * Reply to claiming an address, whose body is the FamilyDTO that the claim concerns. The setter
 * lets the body be filled in directly.
 */
package com.taltevo.address;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.FamilyDTO;

public class ClaimAddressV2RestResponse extends RestResponseBase {

    private FamilyDTO response;

    public FamilyDTO getResponse() {
        return response;
    }

    public void setResponse(FamilyDTO response) {
        this.response = response;
    }
}
