package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;

public class RentalFindRentalSiteWeekStatusRestResponse extends RestResponseBase {
}
