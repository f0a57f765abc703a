/*
 * One page of RentalBillDTO entries plus a nextPageAnchor, both exposed through getters only.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class FindRentalBillsCommandResponse {

    private Long nextPageAnchor;
    private List<RentalBillDTO> rentalBills;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<RentalBillDTO> getRentalBills() {
        return rentalBills;
    }
}
