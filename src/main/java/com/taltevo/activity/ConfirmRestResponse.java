/*
 * Confirmation reply that carries nothing beyond the base envelope's fields.
 */
package com.taltevo.activity;

import com.taltevo.rest.RestResponseBase;

public class ConfirmRestResponse extends RestResponseBase {
}
