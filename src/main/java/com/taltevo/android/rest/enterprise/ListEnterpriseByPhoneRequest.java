/*
 * Queries the enterprise list-by-phone path with a ListEnterpriseByPhoneCommand and reads the
 * reply as ListEnterpriseByPhoneRestResponse.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.ListEnterpriseByPhoneRestResponse;
import com.taltevo.rest.enterprise.ListEnterpriseByPhoneCommand;

public class ListEnterpriseByPhoneRequest extends RestRequestBase {

    /**
     * The command is handed to the base class as the request body source.
     */
    public ListEnterpriseByPhoneRequest(Context context, ListEnterpriseByPhoneCommand listEnterpriseByPhoneComm) {
        super(context, listEnterpriseByPhoneComm);

        setApi("/enterprise/listEnterpriseByPhone");
        setResponseClazz(ListEnterpriseByPhoneRestResponse.class);
    }

}
