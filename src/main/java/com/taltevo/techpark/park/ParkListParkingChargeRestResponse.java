/*
 * Declares no payload of its own, so it carries only the RestResponseBase fields.
 */
package com.taltevo.techpark.park;

import com.taltevo.rest.RestResponseBase;

public class ParkListParkingChargeRestResponse extends RestResponseBase {
}
