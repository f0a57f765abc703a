/*
 * Reply to creating a contact by phone, carrying the created EnterpriseContactDTO under response,
 * null when absent.
 */
package com.taltevo.enterprise;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;

public class CreateContactByPhoneCommandRestResponse extends RestResponseBase {

    private EnterpriseContactDTO response;

    public EnterpriseContactDTO getResponse() {
        return response;
    }

    public void setResponse(EnterpriseContactDTO response) {
        this.response = response;
    }
}
