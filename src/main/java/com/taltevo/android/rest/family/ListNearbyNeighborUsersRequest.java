/*
 * Lists nearby neighbour users through the family path and remembers which page offset was asked
 * for, so a caller can match the reply to its page.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.ListNearbyNeighborUsersRestResponse;
import com.taltevo.rest.family.ListNearbyNeighborUserCommand;

public class ListNearbyNeighborUsersRequest extends RestRequestBase {

    /**
     * Stays null when no command or no offset is given.
     */
    private Long requestPage;

    public ListNearbyNeighborUsersRequest(Context context, ListNearbyNeighborUserCommand command) {
        super(context, command);

        setApi("/family/listNearbyNeighborUsers");
        setResponseClazz(ListNearbyNeighborUsersRestResponse.class);

        // Both checks are needed because either the command or its offset may be null; for
        // example, an offset of 2 gives a requestPage of 2.
        if (command != null && command.getPageOffset() != null) {
            this.requestPage = command.getPageOffset();
        }
    }

    /**
     * Returns the page the request was built for, or null.
     */
    public Long getRequestPage() {
        return requestPage;
    }
}
