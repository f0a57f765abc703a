package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListMembersInStatusRestResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;

/**
 * <p>
 * get members who are in the specific status of some group
 * </p> 
 * <ul>
 * <li>URL:            /group/listMembersInStatus</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ListMemberInStatusCommand
 */
public class ListMembersInStatusRequest extends RestRequestBase {

    /**
     * Despite its name, this holds the anchor of this request, not the next page's anchor.
     */
    private Long nextPageAnchor;

	public ListMembersInStatusRequest(Context context, ListMemberInStatusCommand command) {
	    super(context, command);

	    setApi("/group/listMembersInStatus");

        setResponseClazz(ListMembersInStatusRestResponse.class);

        // A null command leaves the anchor null, as on a first page.
        if(command != null) {

            nextPageAnchor = command.getPageAnchor();
        }
	}

    public Long getRequestPageAnchor() {
        return nextPageAnchor;
    }
}
