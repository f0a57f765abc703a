/*
 * An immutable value passed to geoResult: the constructor sets its fields and there are no
 * setters, so the listener reads them exactly as given.
 */
package com.taltevo.android.sdk.map;

/** The point found for an address. */
public class GeoResultMsg {

    private double latitude;
    private double longitude;
    private String address;

    public GeoResultMsg(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
