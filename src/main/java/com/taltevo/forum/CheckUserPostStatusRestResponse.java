/*
 * Adds a CheckUserPostDTO payload to the error envelope; there is no setter, so only parsing fills
 * it.
 */
package com.taltevo.forum;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.CheckUserPostDTO;

public class CheckUserPostStatusRestResponse extends RestResponseBase {

    private CheckUserPostDTO response;

    public CheckUserPostDTO getResponse() {
        return response;
    }
}
