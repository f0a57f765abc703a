/*
 * Requests /user/getUserSnapshotInfo with the given command and has the reply parsed as a
 * GetUserSnapshotInfoRestResponse.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.GetUserSnapshotInfoCommand;
import com.taltevo.user.GetUserSnapshotInfoRestResponse;

public class GetUserSnapshotInfoRequest extends RestRequestBase {

    public GetUserSnapshotInfoRequest(Context context, GetUserSnapshotInfoCommand cmd) {
        super(context, cmd);

        // This is the only request here that sets its method; the others keep the base default.
        setMethod(Method.GET);
        setApi("/user/getUserSnapshotInfo");
        setResponseClazz(GetUserSnapshotInfoRestResponse.class);
    }

}
