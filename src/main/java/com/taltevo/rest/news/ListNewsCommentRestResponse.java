/*
 * Wraps one page of news comments; it has a getter but no setter.
 */
package com.taltevo.rest.news;

import com.taltevo.rest.RestResponseBase;

public class ListNewsCommentRestResponse extends RestResponseBase {

    private ListNewsCommentResponse response;

    public ListNewsCommentResponse getResponse() {
        return response;
    }
}
