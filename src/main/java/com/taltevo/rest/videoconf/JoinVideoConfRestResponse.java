/*
 * Extends RestResponseBase with a response field holding a JoinVideoConfResponse of condId and
 * password.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class JoinVideoConfRestResponse extends RestResponseBase {

    private JoinVideoConfResponse response;

    public JoinVideoConfResponse getResponse() {
        return response;
    }

    public void setResponse(JoinVideoConfResponse response) {
        this.response = response;
    }
}
