/*
 * Envelope pairing the RestResponseBase fields with a JoinVideoConfResponse body; response stays
 * null until setResponse runs.
 */
package com.taltevo.videoconf;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.JoinVideoConfResponse;

public class JoinVideoConfRestResponse extends RestResponseBase {

    private JoinVideoConfResponse response;

    public JoinVideoConfResponse getResponse() {
        return response;
    }

    public void setResponse(JoinVideoConfResponse response) {
        this.response = response;
    }
}
