/*
 * A mutable bean filled through setters and handed to LocateResultListener.locateResult; nothing
 * here checks or converts its values.
 */
package com.taltevo.android.sdk.map;

/** One locate result: its type ({@link LocateErrorCode}), the point, and what is known of the place. */
public class LocationMsg {

    /**
     * Stays 0 until set, which matches none of the LocateErrorCode constants.
     */
    private int locateType;
    /**
     * Latitude and longitude start at 0.0, so an unset point reads as 0,0 rather than as absent.
     */
    private double latitude;
    private double longitude;
    /**
     * Kept as the text given to setLocateTime; it is not parsed here.
     */
    private String locateTime;
    /**
     * city, address and poiName stay null until they are set.
     */
    private String city;
    private String address;
    private String poiName;

    public int getLocateType() {
        return locateType;
    }

    public void setLocateType(int locateType) {
        this.locateType = locateType;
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

    /** @return the fix's time as "yyyy-MM-dd HH:mm:ss", or null */
    public String getLocateTime() {
        return locateTime;
    }

    public void setLocateTime(String locateTime) {
        this.locateTime = locateTime;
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

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
