package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's point (outside code that no registry serves): a latitude and
 * longitude pair.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
