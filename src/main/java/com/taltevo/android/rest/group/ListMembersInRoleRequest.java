/*
 * Requests group members by role from /group/listMembersInRole, parses the reply as
 * ListMembersInRoleRestResponse, and keeps the command's page anchor so callers can tell through
 * getRequestPageAnchor which page a response answers.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListMembersInRoleRestResponse;
import com.taltevo.rest.group.ListMemberInRoleCommand;

/**
 * <p>
 * get specific group members by its role
 * </p> 
 * <ul>
 * <li>URL:            /group/listMembersInRole</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ListMemberInRoleCommand
 */
public class ListMembersInRoleRequest extends RestRequestBase {

    /**
     * This is null when the command is null or carries no anchor; this class only reads it in the
     * getter.
     */
    private Long requestPageAnchor;
	public ListMembersInRoleRequest(Context context, ListMemberInRoleCommand command) {
	    super(context, command);

	    setApi("/group/listMembersInRole");

        setResponseClazz(ListMembersInRoleRestResponse.class);

        if(command != null) {
            requestPageAnchor = command.getPageAnchor();
        }
	}

    public Long getRequestPageAnchor() {
        return requestPageAnchor;
    }
}
