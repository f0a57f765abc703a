package com.taltevo.rest.techpark.rental;

public class FindRentalSitesStatusCommand {
}
