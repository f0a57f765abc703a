/*
 * Error envelope plus a PostDTO payload, the same shape as the comment reply.
 */
package com.taltevo.forum;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.PostDTO;

public class NewTopicRestResponse extends RestResponseBase {

    private PostDTO response;

    public PostDTO getResponse() {
        return response;
    }
}
