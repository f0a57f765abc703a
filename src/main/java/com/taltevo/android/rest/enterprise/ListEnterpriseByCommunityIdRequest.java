/*
 * Asks the enterprise list-by-community path for enterprises using a
 * ListEnterpriseByCommunityIdCommand. The reply is read as
 * ListEnterpriseByCommunityIdRestResponse.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.ListEnterpriseByCommunityIdRestResponse;
import com.taltevo.rest.enterprise.ListEnterpriseByCommunityIdCommand;

public class ListEnterpriseByCommunityIdRequest extends RestRequestBase {

    /**
     * No fields are kept, so callers get the result only through the base class's response.
     */
    public ListEnterpriseByCommunityIdRequest(Context context, ListEnterpriseByCommunityIdCommand listEnterpriseByCommunityIdComm) {
        super(context, listEnterpriseByCommunityIdComm);

        setApi("/enterprise/listEnterpriseByCommunityId");
        setResponseClazz(ListEnterpriseByCommunityIdRestResponse.class);
    }

}
