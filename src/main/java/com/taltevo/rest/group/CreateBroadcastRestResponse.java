/*
 * Adds no fields or methods; everything it carries comes from RestResponseBase.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class CreateBroadcastRestResponse extends RestResponseBase {
}
