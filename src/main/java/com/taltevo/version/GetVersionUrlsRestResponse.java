package com.taltevo.version;

/**
 * The same reply under the name that the version request parses into; callers also cast it to the
 * com.taltevo.rest.version type.
 */
public class GetVersionUrlsRestResponse extends com.taltevo.rest.version.GetVersionUrlsRestResponse {
}
