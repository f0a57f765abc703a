/*
 * Carries a ListActivityAttachmentsResponse payload on RestResponseBase, readable through
 * getResponse only.
 */
package com.taltevo.rest.activity;

import com.taltevo.rest.RestResponseBase;

public class ListActivityAttachmentsRestResponse extends RestResponseBase {

    private ListActivityAttachmentsResponse response;

    public ListActivityAttachmentsResponse getResponse() {
        return response;
    }
}
