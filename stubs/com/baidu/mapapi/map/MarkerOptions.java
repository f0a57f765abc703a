package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker description (outside code that no registry serves): where
 * a marker stands and which image it shows.
 */
public class MarkerOptions {

    LatLng position;
    /**
     * Never drawn; MapView paints circles, not the icon.
     */
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
