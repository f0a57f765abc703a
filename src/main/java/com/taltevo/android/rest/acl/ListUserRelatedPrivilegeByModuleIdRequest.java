/*
 * Builds a request that hands the context and command to the base class, then fixes the API path
 * and the response class the reply is read into.
 */
package com.taltevo.android.rest.acl;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.LongListRestResponse;
import com.taltevo.rest.acl.ListUserRelatedPrivilegeByModuleIdCommand;

public class ListUserRelatedPrivilegeByModuleIdRequest extends RestRequestBase {

    public ListUserRelatedPrivilegeByModuleIdRequest(Context context, ListUserRelatedPrivilegeByModuleIdCommand command) {
        super(context, command);

        setApi("/acl/listUserRelatedPrivilegeByModuleId");
        // The reply is read as a LongListRestResponse instead of a type specific to this command.
        setResponseClazz(LongListRestResponse.class);
    }
}
