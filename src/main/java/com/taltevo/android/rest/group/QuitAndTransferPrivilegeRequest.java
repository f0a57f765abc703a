/*
 * Wraps a command to quit a group and transfer its privilege as a REST request, expecting only a
 * StringRestResponse back, not a structured payload.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.QuitAndTransferPrivilegeCommand;

public class QuitAndTransferPrivilegeRequest extends RestRequestBase {

    public QuitAndTransferPrivilegeRequest(Context context, QuitAndTransferPrivilegeCommand cmd) {
        super(context, cmd);

        setApi("/group/quitAndTransferPrivilege");
        setResponseClazz(StringRestResponse.class);
    }
}
