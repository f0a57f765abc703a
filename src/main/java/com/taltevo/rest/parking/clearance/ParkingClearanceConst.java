/*
 * Holds one shared boxed Long constant, MODULE_ID, for the clearance code.
 */
package com.taltevo.rest.parking.clearance;

public class ParkingClearanceConst {
    public static final Long MODULE_ID = 41700L;
}
