/*
 * Sends a GetFamilyMemberInfoCommand to /user/getFamilyMemberInfo and has the reply parsed as a
 * GetFamilyMemberInfoRestResponse, with no result handling beyond the base request.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.GetFamilyMemberInfoCommand;
import com.taltevo.user.GetFamilyMemberInfoRestResponse;

public class GetFamilyMemberInfoRequest extends RestRequestBase{

    public GetFamilyMemberInfoRequest(Context context, GetFamilyMemberInfoCommand cmd) {
        super(context, cmd);
        setApi("/user/getFamilyMemberInfo");
        setResponseClazz(GetFamilyMemberInfoRestResponse.class);
    }

}
