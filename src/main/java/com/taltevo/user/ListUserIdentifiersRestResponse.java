/*
 * Envelope whose body is a bare list of strings, held by reference and null until set.
 */
package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import java.util.List;

public class ListUserIdentifiersRestResponse extends RestResponseBase {

    private List<String> response;

    public List<String> getResponse() {
        return response;
    }

    public void setResponse(List<String> response) {
        this.response = response;
    }
}
