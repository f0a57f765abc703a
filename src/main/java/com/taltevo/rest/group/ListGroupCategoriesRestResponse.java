/*
 * Adds nothing beyond what RestResponseBase already provides.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class ListGroupCategoriesRestResponse extends RestResponseBase {
}
