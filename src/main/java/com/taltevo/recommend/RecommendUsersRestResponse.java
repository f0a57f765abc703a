/*
 * Envelope with a RecommendUserResponse payload that callers read through the getter but cannot
 * set.
 */
package com.taltevo.recommend;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.recommend.RecommendUserResponse;

public class RecommendUsersRestResponse extends RestResponseBase {

    private RecommendUserResponse response;

    public RecommendUserResponse getResponse() {
        return response;
    }
}
