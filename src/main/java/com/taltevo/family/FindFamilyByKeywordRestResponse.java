/*
 * Keyword family search reply with a FamilyDTO list under response, left null when the field is
 * missing.
 */
package com.taltevo.family;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.FamilyDTO;
import java.util.List;

public class FindFamilyByKeywordRestResponse extends RestResponseBase {

    private List<FamilyDTO> response;

    public List<FamilyDTO> getResponse() {
        return response;
    }

    public void setResponse(List<FamilyDTO> response) {
        this.response = response;
    }
}
