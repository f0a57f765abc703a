/*
 * Single business reply: gson fills response with the BusinessDTO found by id, or leaves it null
 * when absent.
 */
package com.taltevo.business;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.business.BusinessDTO;

public class FindBusinessByIdRestResponse extends RestResponseBase {

    private BusinessDTO response;

    public BusinessDTO getResponse() {
        return response;
    }

    public void setResponse(BusinessDTO response) {
        this.response = response;
    }
}
