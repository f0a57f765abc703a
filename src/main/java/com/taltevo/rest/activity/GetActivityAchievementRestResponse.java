/*
 * Adds nothing beyond RestResponseBase; it declares no payload field.
 */
package com.taltevo.rest.activity;

import com.taltevo.rest.RestResponseBase;

public class GetActivityAchievementRestResponse extends RestResponseBase {
}
