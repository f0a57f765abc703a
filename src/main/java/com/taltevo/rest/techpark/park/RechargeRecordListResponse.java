/*
 * Read-only wrapper around a list of RechargeRecordDTO entries, returned as stored.
 */
package com.taltevo.rest.techpark.park;

import java.util.List;

public class RechargeRecordListResponse {

    private List<RechargeRecordDTO> rechargeRecord;

    public List<RechargeRecordDTO> getRechargeRecord() {
        return rechargeRecord;
    }
}
