/*
 * Names the rental bill to delete by its Long id.
 */
package com.taltevo.rest.rentalv2;

public class DeleteRentalBillCommand {

    private Long rentalBillId;

    public void setRentalBillId(Long rentalBillId) {
        this.rentalBillId = rentalBillId;
    }
}
