/*
 * Reply with family requests as a list of FamilyMemberDTOs under response, null when the server
 * omits the field.
 */
package com.taltevo.family;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.FamilyMemberDTO;
import java.util.List;

public class ListFamilyRequestsRestResponse extends RestResponseBase {

    private List<FamilyMemberDTO> response;

    public List<FamilyMemberDTO> getResponse() {
        return response;
    }

    public void setResponse(List<FamilyMemberDTO> response) {
        this.response = response;
    }
}
