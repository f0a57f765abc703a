/*
 * The response payload here is a bare List of SceneDTO rather than a wrapper object, placed in the
 * RestResponseBase envelope.
 */
package com.taltevo.rest.ui.user;

import com.taltevo.rest.RestResponseBase;

import java.util.List;

public class UserListUserRelatedScenesRestResponse extends RestResponseBase {

    private List<SceneDTO> response;

    public List<SceneDTO> getResponse() {
        return response;
    }

    public void setResponse(List<SceneDTO> response) {
        this.response = response;
    }
}
