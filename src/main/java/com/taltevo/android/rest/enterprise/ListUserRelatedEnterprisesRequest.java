/*
 * Requests the enterprises related to a user by sending a ListUserRelatedEnterprisesCommand to its
 * enterprise path. The reply is read as ListUserRelatedEnterprisesRestResponse.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.ListUserRelatedEnterprisesRestResponse;
import com.taltevo.rest.enterprise.ListUserRelatedEnterprisesCommand;

public class ListUserRelatedEnterprisesRequest extends RestRequestBase {

    /**
     * Nothing is cached or kept here beyond what the base class holds.
     */
    public ListUserRelatedEnterprisesRequest(Context context, ListUserRelatedEnterprisesCommand listUserRelatedEnterprisesComm) {
        super(context, listUserRelatedEnterprisesComm);

        setApi("/enterprise/listUserRelatedEnterprises");
        setResponseClazz(ListUserRelatedEnterprisesRestResponse.class);
    }

}
