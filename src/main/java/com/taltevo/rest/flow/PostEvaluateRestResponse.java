/*
 * Extends RestResponseBase and adds no fields or methods of its own.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class PostEvaluateRestResponse extends RestResponseBase {
}
