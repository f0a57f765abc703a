/*
 * Builds the request that posts a GetServiceAllianceEnterpriseDetailCommand to the
 * enterprise-detail endpoint and sets GetServiceAllianceEnterpriseDetailRestResponse as the type
 * the base class parses the reply into.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.GetServiceAllianceEnterpriseDetailCommand;
import com.taltevo.rest.yellowPage.GetServiceAllianceEnterpriseDetailRestResponse;

//查看服务联盟企业详情
public class GetServiceAllianceEnterpriseDetailRequest extends RestRequestBase {
    public GetServiceAllianceEnterpriseDetailRequest(Context context, GetServiceAllianceEnterpriseDetailCommand getServiceAllianceEnterpriseDetailCommand) {
        super(context, getServiceAllianceEnterpriseDetailCommand);

        setApi("/yellowPage/getServiceAllianceEnterpriseDetail");
        // Callers cast getRestResponse() to this type to read the detail.
        setResponseClazz(GetServiceAllianceEnterpriseDetailRestResponse.class);
    }
}
