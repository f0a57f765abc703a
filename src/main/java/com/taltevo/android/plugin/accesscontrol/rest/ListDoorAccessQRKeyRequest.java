/*
 * Calls /aclink/listDoorAccessQRKey with no command body and parses the reply as
 * ListDoorAccessQRKeyRestResponse, the same type that UpdateAndQueryQRResquest reads.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ListDoorAccessQRKeyRestResponse;

/** Lists the user's QR door keys. */
public class ListDoorAccessQRKeyRequest extends RestRequestBase {

    public ListDoorAccessQRKeyRequest(Context context) {
        super(context);
        setApi("/aclink/listDoorAccessQRKey");
        setResponseClazz(ListDoorAccessQRKeyRestResponse.class);
    }
}
