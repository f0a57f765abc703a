/*
 * Reply listing activity categories, with its body in a ListActivityCategoriesResponse that the
 * getter returns, or null when absent.
 */
package com.taltevo.activity;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ListActivityCategoriesResponse;

public class ListActivityCategoriesRestResponse extends RestResponseBase {

    private ListActivityCategoriesResponse response;

    public ListActivityCategoriesResponse getResponse() {
        return response;
    }
}
