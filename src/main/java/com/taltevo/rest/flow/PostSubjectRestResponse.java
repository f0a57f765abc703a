/*
 * Subclass of RestResponseBase that declares nothing further of its own.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class PostSubjectRestResponse extends RestResponseBase {
}
