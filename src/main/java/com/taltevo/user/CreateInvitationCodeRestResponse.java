/*
 * RestResponseBase envelope carrying a CreateInvitationCommandResponse in response, stored and
 * returned unchanged and null until setResponse runs.
 */
package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.CreateInvitationCommandResponse;

public class CreateInvitationCodeRestResponse extends RestResponseBase {

    private CreateInvitationCommandResponse response;

    public CreateInvitationCommandResponse getResponse() {
        return response;
    }

    public void setResponse(CreateInvitationCommandResponse response) {
        this.response = response;
    }
}
