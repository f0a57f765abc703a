/*
 * Wraps a ListPostCommandResponse for a by-scene notice listing in the shared REST envelope from
 * RestResponseBase.
 */
package com.taltevo.rest.ui.forum;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.ListPostCommandResponse;

public class ForumListNoticeBySceneRestResponse extends RestResponseBase {

    private ListPostCommandResponse response;

    public ListPostCommandResponse getResponse() {
        return response;
    }
}
