/*
 * Searches buildings by keyword from a ListBuildingByKeywordCommand and reads the reply as a
 * ListBuildingsByKeywordRestResponse.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.ListBuildingsByKeywordRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.ListBuildingByKeywordCommand;

public class ListBuildingsByKeywordRequest extends RestRequestBase {

    public ListBuildingsByKeywordRequest(Context context, ListBuildingByKeywordCommand command) {
        super(context, command);

        // The path and the response class must stay paired, because the reply is parsed into that
        // class.
        setApi("/address/listBuildingsByKeyword");
        setResponseClazz(ListBuildingsByKeywordRestResponse.class);
    }
}
