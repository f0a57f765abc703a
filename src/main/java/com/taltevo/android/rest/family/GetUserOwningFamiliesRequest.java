/*
 * Requests the current caller's owning families from the family path and reads the reply as
 * GetUserOwningFamiliesRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.GetUserOwningFamiliesRestResponse;

public class GetUserOwningFamiliesRequest extends RestRequestBase {

    /**
     * Takes no command and uses the base constructor that accepts only a context.
     */
    public GetUserOwningFamiliesRequest(Context context) {
        super(context);

        setApi("/family/getUserOwningFamilies");
        setResponseClazz(GetUserOwningFamiliesRestResponse.class);
    }

}
