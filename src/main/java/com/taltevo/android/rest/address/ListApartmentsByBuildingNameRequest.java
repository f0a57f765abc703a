/*
 * Lists apartments for a building name and reads the reply as a
 * ListApartmentsByBuildingNameRestResponse. Unlike the other requests here, it calls setMethod
 * with 0 before setting the path.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.ListApartmentsByBuildingNameRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommand;

public class ListApartmentsByBuildingNameRequest extends RestRequestBase {

    public ListApartmentsByBuildingNameRequest(Context context, ListApartmentByBuildingNameCommand command) {
        super(context, command);
        // The method is set ahead of the path and response type.
        setMethod(0);
        setApi("/address/listApartmentsByBuildingName");
        setResponseClazz(ListApartmentsByBuildingNameRestResponse.class);
    }
}
