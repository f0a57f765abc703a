/*
 * Wraps a ListBusinessPromotionEntitiesReponse as the payload of a RestResponseBase, adding only
 * the response field and its accessors.
 */
package com.taltevo.rest.business;

import com.taltevo.rest.RestResponseBase;

public class ListBusinessPromotionEntitiesRestResponse extends RestResponseBase {

    private ListBusinessPromotionEntitiesReponse response;

    public ListBusinessPromotionEntitiesReponse getResponse() {
        return response;
    }

    public void setResponse(ListBusinessPromotionEntitiesReponse response) {
        this.response = response;
    }
}
