/*
 * Nests a GroupParametersResponse, so callers read flags as getResponse().getMemberPostFlag() and
 * its sibling getters.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class GetGroupParametersRestResponse extends RestResponseBase {

    private GroupParametersResponse response;

    public GroupParametersResponse getResponse() {
        return response;
    }
}
