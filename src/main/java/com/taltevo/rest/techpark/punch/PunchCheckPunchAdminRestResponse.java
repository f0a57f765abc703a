/*
 * REST envelope adding nothing to RestResponseBase, so it has no typed payload.
 */
package com.taltevo.rest.techpark.punch;

import com.taltevo.rest.RestResponseBase;

public class PunchCheckPunchAdminRestResponse extends RestResponseBase {
}
