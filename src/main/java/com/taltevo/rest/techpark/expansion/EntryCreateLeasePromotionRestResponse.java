/*
 * REST envelope adding nothing to RestResponseBase, so it has no typed payload.
 */
package com.taltevo.rest.techpark.expansion;

import com.taltevo.rest.RestResponseBase;

public class EntryCreateLeasePromotionRestResponse extends RestResponseBase {
}
