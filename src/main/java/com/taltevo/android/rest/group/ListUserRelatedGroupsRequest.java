package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListUserRelatedGroupsRestResponse;

/**
 * <p>
 * list current user created groups or groups that the user has joined
 * </p> 
 * <ul>
 * <li>URL:            /group/listUserRelatedGroups</li>
 * </ul> 
 */
public class ListUserRelatedGroupsRequest extends RestRequestBase {

    /**
     * Sends no command; the server picks the groups from the current user.
     */
    public ListUserRelatedGroupsRequest(Context context) {
        super(context);

        setApi("/group/listUserRelatedGroups");

        setResponseClazz(ListUserRelatedGroupsRestResponse.class);
    }
}
