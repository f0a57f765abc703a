/*
 * Searches apartments by keyword using a ListPropApartmentsByKeywordCommand and reads the reply as
 * a ListApartmentsByKeywordRestResponse.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.ListApartmentsByKeywordRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.ListPropApartmentsByKeywordCommand;

public class ListApartmentsByKeywordRequest extends RestRequestBase {

    public ListApartmentsByKeywordRequest(Context context, ListPropApartmentsByKeywordCommand command) {
        super(context, command);

        // The command's class name differs from the endpoint name; only the command type shown is
        // accepted here.
        setApi("/address/listApartmentsByKeyword");
        setResponseClazz(ListApartmentsByKeywordRestResponse.class);
    }
}
