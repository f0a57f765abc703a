/*
 * Wraps the by-scene community listing, a ListCommunitiesBySceneResponse holding CommunityDTO
 * items, in the shared REST envelope from RestResponseBase.
 */
package com.taltevo.rest.ui.community;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneResponse;

public class CommunityListCommunitiesBySceneRestResponse extends RestResponseBase {

    private ListCommunitiesBySceneResponse response;

    public ListCommunitiesBySceneResponse getResponse() {
        return response;
    }

    public void setResponse(ListCommunitiesBySceneResponse response) {
        this.response = response;
    }
}
