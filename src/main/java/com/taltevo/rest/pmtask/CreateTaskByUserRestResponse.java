/*
 * Extends RestResponseBase with no added field or method.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class CreateTaskByUserRestResponse extends RestResponseBase {
}
