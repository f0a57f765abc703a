/*
 * Looks up one business by id through the business findBusinessById endpoint and parses the reply
 * as a FindBusinessByIdRestResponse.
 */
package com.taltevo.android.rest.business;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.business.FindBusinessByIdRestResponse;
import com.taltevo.rest.business.BusinessDTO;
import com.taltevo.rest.business.FindBusinessByIdCommand;

public class FindBusinessByIdRequest extends RestRequestBase {
    /**
     * Only read and written through its accessors here; nothing in this class fills it from the
     * response.
     */
    private BusinessDTO businessDTO;

    public FindBusinessByIdRequest(Context context, FindBusinessByIdCommand request) {
        super(context, request);

        setApi("/business/findBusinessById");
        setResponseClazz(FindBusinessByIdRestResponse.class);
    }

    public BusinessDTO getBusinessDTO() {
        return businessDTO;
    }

    public void setBusinessDTO(BusinessDTO businessDTO) {
        this.businessDTO = businessDTO;
    }

}
