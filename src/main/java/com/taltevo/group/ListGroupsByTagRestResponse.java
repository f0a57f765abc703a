/*
 * Adds no payload field, so parsing keeps only the error code and description.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;

public class ListGroupsByTagRestResponse extends RestResponseBase {
}
