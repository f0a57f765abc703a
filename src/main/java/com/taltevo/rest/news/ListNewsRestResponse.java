/*
 * Wraps a ListNewsResponse beside the RestResponseBase fields; getter only.
 */
package com.taltevo.rest.news;

import com.taltevo.rest.RestResponseBase;

public class ListNewsRestResponse extends RestResponseBase {

    private ListNewsResponse response;

    public ListNewsResponse getResponse() {
        return response;
    }
}
