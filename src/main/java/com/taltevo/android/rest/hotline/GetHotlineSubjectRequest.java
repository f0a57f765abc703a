/*
 * Sends a GetHotlineSubjectCommand to /hotline/getHotlineSubject through RestRequestBase and
 * registers GetHotlineSubjectRestResponse as the reply type; the constructor does all of the
 * setup.
 */
package com.taltevo.android.rest.hotline;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.servicehotline.GetHotlineSubjectCommand;
import com.taltevo.rest.servicehotline.GetHotlineSubjectRestResponse;

public class GetHotlineSubjectRequest extends RestRequestBase {

    public GetHotlineSubjectRequest(Context context, GetHotlineSubjectCommand command) {
        super(context, command);
        setApi("/hotline/getHotlineSubject");
        setResponseClazz(GetHotlineSubjectRestResponse.class);
    }
}
