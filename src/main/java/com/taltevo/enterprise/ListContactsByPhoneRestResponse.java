/*
 * Reply with the contacts matching a phone number as an EnterpriseContactDTO list, null when
 * response is absent.
 */
package com.taltevo.enterprise;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;
import java.util.List;

public class ListContactsByPhoneRestResponse extends RestResponseBase {

    private List<EnterpriseContactDTO> response;

    public List<EnterpriseContactDTO> getResponse() {
        return response;
    }

    public void setResponse(List<EnterpriseContactDTO> response) {
        this.response = response;
    }
}
