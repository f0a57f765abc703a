package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListNearbyGroupsRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.ListNearbyGroupCommand;
import com.taltevo.rest.group.ListNearbyGroupCommandResponse;

import java.util.List;

/**
 * <p>
 * put the latitude and longitude of the device in the requestbase of the API
 * </p> 
 * <ul>
 * <li>URL:            /group/listNearbyGroups</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ListNearbyGroupCommand
 */
public class ListNearbyGroupsRequest extends RestRequestBase {

    /**
     * Page offset sent; it stays 0 if the command or its offset is null.
     */
    private int requestPageNum;
    /**
     * Set only by a result; stays false before a response arrives.
     */
    private boolean isEmpty = false;
	public ListNearbyGroupsRequest(Context context, ListNearbyGroupCommand command) {
	    super(context, command);

	    setApi("/group/listNearbyGroups");

        setResponseClazz(ListNearbyGroupsRestResponse.class);

        if (command != null && command.getPageOffset() != null)
            requestPageNum = command.getPageOffset();

	}

    public int getRequestPageNum() {
        return requestPageNum;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        // The response and its inner result are used with no null check, so a missing response
        // throws here.
        ListNearbyGroupCommandResponse response = ((ListNearbyGroupsRestResponse) getRestResponse()).getResponse();
        List<GroupDTO> groups = response.getGroups();
        // empty only when the first page has no groups
        if(requestPageNum == 1 && (groups == null || groups.size() == 0)) {
            isEmpty = true;
        }
    }

    /**
     * True only after an empty first page.
     */
    public boolean isEmpty() {
        return isEmpty;
    }
}
