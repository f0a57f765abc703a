package com.taltevo.address;

/** The reply under the name its request gives it; the apartment pickers read it as com.taltevo.rest.address.ListApartmentsByBuildingNameRestResponse, which it is. */
public class ListApartmentsByBuildingNameRestResponse extends com.taltevo.rest.address.ListApartmentsByBuildingNameRestResponse {
}
