/*
 * Holds one shared boxed Long constant, PARKING_RECHARGE_MODULE.
 */
package com.taltevo.rest.parking;

public class ParkingFlowConstant {
    public static final Long PARKING_RECHARGE_MODULE = 40800L;
}
