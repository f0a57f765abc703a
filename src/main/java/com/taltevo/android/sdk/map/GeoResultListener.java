/*
 * Receives one of three outcomes for each lookup: a point for an address, an address for a point,
 * or neither.
 */
package com.taltevo.android.sdk.map;

public interface GeoResultListener {

    void geoResult(GeoResultMsg geoResultMsg);

    void reverseGeoResult(ReverseGeoResultMsg reverseGeoResultMsg);

    /** Neither a place for the address nor an address for the point was found. */
    void emptyResult();
}
