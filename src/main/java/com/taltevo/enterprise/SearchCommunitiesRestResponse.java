/*
 * Community search reply with CommunityDoc entries, not CommunityDTOs, under response; null when
 * the field is missing.
 */
package com.taltevo.enterprise;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.CommunityDoc;
import java.util.List;

public class SearchCommunitiesRestResponse extends RestResponseBase {

    private List<CommunityDoc> response;

    public List<CommunityDoc> getResponse() {
        return response;
    }

    public void setResponse(List<CommunityDoc> response) {
        this.response = response;
    }
}
