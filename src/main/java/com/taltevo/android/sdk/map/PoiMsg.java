/*
 * A plain holder for one place from a search. MapHelper.poiSearch fills it: the name from the
 * address's feature name, the city from its locality, the address from all its address lines
 * joined, and the coordinates from the match. Any text field may be null when the geocoder did not
 * supply it.
 */
package com.taltevo.android.sdk.map;

/** A place found by a search around a point. */
public class PoiMsg {

    private String name;
    private String city;
    private String address;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
