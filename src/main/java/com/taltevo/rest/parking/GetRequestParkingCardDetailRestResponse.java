/*
 * Extends RestResponseBase and adds no response field of its own.
 */
package com.taltevo.rest.parking;

import com.taltevo.rest.RestResponseBase;

public class GetRequestParkingCardDetailRestResponse extends RestResponseBase {
}
