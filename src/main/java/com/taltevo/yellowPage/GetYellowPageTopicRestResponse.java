/*
 * Envelope whose body is a single YellowPageDTO, returned as the same object that was stored.
 */
package com.taltevo.yellowPage;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.YellowPageDTO;

public class GetYellowPageTopicRestResponse extends RestResponseBase {

    private YellowPageDTO response;

    public YellowPageDTO getResponse() {
        return response;
    }

    public void setResponse(YellowPageDTO response) {
        this.response = response;
    }
}
