/*
 * Wraps a GetEnterpriseInfoCommand in a request to the enterprise communities path and names
 * EnterpriseCommunitiesRestResponse as the class the reply is read into.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.EnterpriseCommunitiesRestResponse;
import com.taltevo.rest.enterprise.GetEnterpriseInfoCommand;

public class GetEnterpriseCommunitiesRequest extends RestRequestBase {

    /**
     * The command object goes to the base class unchanged.
     */
    public GetEnterpriseCommunitiesRequest(Context context, GetEnterpriseInfoCommand getEnterpriseInfoCommand) {
        super(context, getEnterpriseInfoCommand);

        setApi("/enterprise/enterpriseCommunities");
        setResponseClazz(EnterpriseCommunitiesRestResponse.class);
    }

}
