/*
 * Reply listing enterprises related to the user as EnterpriseDTOs under response; null when the
 * field is absent.
 */
package com.taltevo.enterprise;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import java.util.List;

public class ListUserRelatedEnterprisesRestResponse extends RestResponseBase {

    private List<EnterpriseDTO> response;

    public List<EnterpriseDTO> getResponse() {
        return response;
    }

    public void setResponse(List<EnterpriseDTO> response) {
        this.response = response;
    }
}
