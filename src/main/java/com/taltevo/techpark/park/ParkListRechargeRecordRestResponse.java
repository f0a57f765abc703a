/*
 * RestResponseBase envelope whose response field holds a RechargeRecordListResponse, stored and
 * returned as the same reference and null until set.
 */
package com.taltevo.techpark.park;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.park.RechargeRecordListResponse;

public class ParkListRechargeRecordRestResponse extends RestResponseBase {

    private RechargeRecordListResponse response;

    public RechargeRecordListResponse getResponse() {
        return response;
    }

    public void setResponse(RechargeRecordListResponse response) {
        this.response = response;
    }
}
