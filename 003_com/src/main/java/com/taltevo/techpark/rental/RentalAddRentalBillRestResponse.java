package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;

public class RentalAddRentalBillRestResponse extends RestResponseBase {
}
