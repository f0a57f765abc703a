/*
 * Same shape as CreateRestResponse: a GroupDTO payload carried on top of RestResponseBase.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class GetRestResponse extends RestResponseBase {

    private GroupDTO response;

    public GroupDTO getResponse() {
        return response;
    }
}
