/*
 * Holds the list of rental bills returned by a bill lookup.
 */
package com.taltevo.rest.techpark.rental;

import java.util.List;

public class FindRentalBillsCommandResponse {

    private List<RentalBillDTO> rentalBills;

    public List<RentalBillDTO> getRentalBills() {
        return rentalBills;
    }
}
