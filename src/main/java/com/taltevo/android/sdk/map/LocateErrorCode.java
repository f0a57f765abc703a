/*
 * Int constants to compare with LocationMsg.getLocateType(); a type outside this list has no name
 * here.
 */
package com.taltevo.android.sdk.map;

/**
 * Result types of a locate ({@link LocationMsg#getLocateType()}), the codes of the map SDK's
 * location results.
 */
public interface LocateErrorCode {

    int LOCATE_GPS = 61;
    int LOCATE_CRITERIA_ERROR = 62;
    int LOCATE_NETWORK_ERROR = 63;
    int LOCATE_NETWORK = 161;
    int LOCATE_PERMISSION_ERROR = 167;
}
