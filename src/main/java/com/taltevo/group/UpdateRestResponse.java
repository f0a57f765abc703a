/*
 * Adds no payload field; only the inherited error code and description are parsed.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;

public class UpdateRestResponse extends RestResponseBase {
}
