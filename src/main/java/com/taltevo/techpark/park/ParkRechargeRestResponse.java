/*
 * Typed envelope pairing the RestResponseBase reply fields with one RechargeOrderDTO body, which
 * stays null until setResponse is called.
 */
package com.taltevo.techpark.park;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.park.RechargeOrderDTO;

public class ParkRechargeRestResponse extends RestResponseBase {

    private RechargeOrderDTO response;

    public RechargeOrderDTO getResponse() {
        return response;
    }

    public void setResponse(RechargeOrderDTO response) {
        this.response = response;
    }
}
