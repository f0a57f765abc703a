/*
 * Extends RestResponseBase and adds no response field.
 */
package com.taltevo.rest.parking.clearance;

import com.taltevo.rest.RestResponseBase;

public class CreateClearanceLogRestResponse extends RestResponseBase {
}
