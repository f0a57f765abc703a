/*
 * Envelope pairing the RestResponseBase fields with a RentalBillDTO body, the same body type used
 * by the add-bill response.
 */
package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.RentalBillDTO;

public class RentalVerifyServiceRentalBillRestResponse extends RestResponseBase {
    private RentalBillDTO response;

    public RentalBillDTO getResponse() {
        return response;
    }

    public void setResponse(RentalBillDTO response) {
        this.response = response;
    }
}
