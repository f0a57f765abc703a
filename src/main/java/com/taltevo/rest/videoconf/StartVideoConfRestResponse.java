/*
 * Wraps a StartVideoConfResponse as the payload of a RestResponseBase, so the common envelope
 * fields come from the base class.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class StartVideoConfRestResponse extends RestResponseBase {

    private StartVideoConfResponse response;

    public StartVideoConfResponse getResponse() {
        return response;
    }

    public void setResponse(StartVideoConfResponse response) {
        this.response = response;
    }
}
