/*
 * Returns a bare list of RequestInfoDTO as the RestResponseBase payload, with no paging anchor.
 */
package com.taltevo.rest.yellowPage;

import com.taltevo.rest.RestResponseBase;
import java.util.List;

public class SearchOneselfRequestInfoRestResponse extends RestResponseBase {

    private List<RequestInfoDTO> response;

    public List<RequestInfoDTO> getResponse() {
        return response;
    }

    public void setResponse(List<RequestInfoDTO> response) {
        this.response = response;
    }
}
