/*
 * Extends RestResponseBase without adding any field or method of its own.
 */
package com.taltevo.rest.parking;

import com.taltevo.rest.RestResponseBase;

public class GetParkingCarLockInfoRestResponse extends RestResponseBase {
}
