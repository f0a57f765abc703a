/*
 * Carries a ListActivityCategoryReponse from the ui.activity package as its payload on
 * RestResponseBase, readable only.
 */
package com.taltevo.rest.activity;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.ui.activity.ListActivityCategoryReponse;

public class ListActivityCategoryRestResponse extends RestResponseBase {

    private ListActivityCategoryReponse response;

    public ListActivityCategoryReponse getResponse() {
        return response;
    }
}
