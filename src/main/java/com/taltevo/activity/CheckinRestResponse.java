package com.taltevo.activity;

/**
 * The same reply under the name that the check-in request parses into; callers also cast it to the
 * com.taltevo.rest.activity type.
 */
public class CheckinRestResponse extends com.taltevo.rest.activity.CheckinRestResponse {
}
