/*
 * Request carrying one bill id, which can be set but not read back.
 */
package com.taltevo.rest.rentalv2.admin;

public class GetRentalBillCommand {

    private Long billId;

    public void setBillId(Long billId) {
        this.billId = billId;
    }
}
