/*
 * Sends a CreateInvitationCommand to /user/createInvitationCode and has the reply parsed as a
 * CreateInvitationCodeRestResponse, with no result handling beyond the base request.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.CreateInvitationCommand;
import com.taltevo.user.CreateInvitationCodeRestResponse;

public class CreateInvitationCodeRequest extends RestRequestBase{

    public CreateInvitationCodeRequest(Context context, CreateInvitationCommand cmd) {
        super(context, cmd);
        setApi("/user/createInvitationCode");
        setResponseClazz(CreateInvitationCodeRestResponse.class);
    }

}
