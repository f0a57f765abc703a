/*
 * Wraps a ListAttachmentsResponse as the payload of a RestResponseBase for the attachment listing.
 */
package com.taltevo.rest.yellowPage;

import com.taltevo.rest.RestResponseBase;

public class ListAttachmentsRestResponse extends RestResponseBase {

    private ListAttachmentsResponse response;

    public ListAttachmentsResponse getResponse() {
        return response;
    }

    public void setResponse(ListAttachmentsResponse response) {
        this.response = response;
    }
}
