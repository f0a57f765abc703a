/*
 * Adds no payload field, so a vote reply exposes only the inherited error code and description.
 */
package com.taltevo.poll;

import com.taltevo.rest.RestResponseBase;

public class VoteRestResponse extends RestResponseBase {
}
