/*
 * Builds a request that sends a ListBuildingForRentCommand to the listForRents path and names
 * EntryListForRentsRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.entry;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.ListBuildingForRentCommand;
import com.taltevo.techpark.expansion.EntryListForRentsRestResponse;

/**
 * 用户端-园区租赁
 */
public class ListForRentsRequest extends RestRequestBase {

    /**
     * The command and path names differ, but ListBuildingForRentCommand is the body that goes with
     * listForRents.
     */
    public ListForRentsRequest(Context context, ListBuildingForRentCommand cmd) {
        super(context, cmd);
        setApi("/techpark/entry/listForRents");
        setResponseClazz(EntryListForRentsRestResponse.class);
    }
}
