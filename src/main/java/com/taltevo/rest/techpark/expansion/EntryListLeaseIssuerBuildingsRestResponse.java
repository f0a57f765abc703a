/*
 * REST envelope adding no fields to RestResponseBase, so it has no typed payload of its own.
 */
package com.taltevo.rest.techpark.expansion;

import com.taltevo.rest.RestResponseBase;

public class EntryListLeaseIssuerBuildingsRestResponse extends RestResponseBase {
}
