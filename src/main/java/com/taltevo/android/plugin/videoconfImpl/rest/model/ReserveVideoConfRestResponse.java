/*
 * Response model for the reserve call that adds nothing to RestResponseBase, so only its base
 * fields are read.
 */
package com.taltevo.android.plugin.videoconfImpl.rest.model;

import com.taltevo.rest.RestResponseBase;

public class ReserveVideoConfRestResponse extends RestResponseBase {
}
