/*
 * Adds no payload field; it is RestResponseBase under its own name.
 */
package com.taltevo.rest.activity;

import com.taltevo.rest.RestResponseBase;

public class CreateSignupOrderRestResponse extends RestResponseBase {
}
