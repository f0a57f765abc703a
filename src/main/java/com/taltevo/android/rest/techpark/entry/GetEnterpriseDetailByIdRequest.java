/*
 * Builds a request that sends a GetEnterpriseDetailByIdCommand to the getEnterpriseDetailById path
 * and names EntryGetEnterpriseDetailByIdRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.entry;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.GetEnterpriseDetailByIdCommand;
import com.taltevo.techpark.expansion.EntryGetEnterpriseDetailByIdRestResponse;

public class GetEnterpriseDetailByIdRequest extends RestRequestBase {

    public GetEnterpriseDetailByIdRequest(Context context, GetEnterpriseDetailByIdCommand cmd) {
        super(context, cmd);
        setApi("/techpark/entry/getEnterpriseDetailById");
        // This class is paired with the path above, so changing one without the other mismatches
        // the request and its expected reply.
        setResponseClazz(EntryGetEnterpriseDetailByIdRestResponse.class);
    }
}
