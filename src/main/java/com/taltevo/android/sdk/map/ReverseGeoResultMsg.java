/*
 * Result of MapHelper.reverseGeoCode: the point asked about, the address lines joined, and the
 * city and street split out of it.
 */
package com.taltevo.android.sdk.map;

/** The address found for a point, with its parts. */
public class ReverseGeoResultMsg extends GeoResultMsg {

    /**
     * city is the geocoder's locality and street its thoroughfare; either may be null.
     */
    public static class AddressComponent {
        public String city;
        public String street;
    }

    private AddressComponent addressComponent;

    public ReverseGeoResultMsg(double latitude, double longitude, String address, AddressComponent addressComponent) {
        super(latitude, longitude, address);
        this.addressComponent = addressComponent;
    }

    public AddressComponent getAddressComponent() {
        return addressComponent;
    }
}
