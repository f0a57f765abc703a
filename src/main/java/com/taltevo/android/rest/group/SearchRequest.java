/*
 * Sends a group search and remembers which page anchor it asked for, so a response handler can
 * read it back through getRequestPageAnchor.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.SearchRestResponse;
import com.taltevo.rest.group.SearchGroupCommand;

public class SearchRequest extends RestRequestBase {

    private Long nextPageAnchor;

    public SearchRequest(Context context, SearchGroupCommand command) {
        super(context, command);
        setApi("/group/search");
        setResponseClazz(SearchRestResponse.class);

        // A null command leaves the anchor null, and getRequestPageAnchor then returns null.
        if(null != command) {
            this.nextPageAnchor = command.getPageAnchor();
        }
    }

    public Long getRequestPageAnchor() {
        return nextPageAnchor;
    }
}
