/*
 * Sends a GetOrgDetailCommand to the organization details endpoint and parses the reply as a
 * GetOrganizationDetailsRestResponse.
 */
package com.taltevo.android.vendor.modual.servicereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.organization.GetOrganizationDetailsRestResponse;
import com.taltevo.rest.organization.GetOrgDetailCommand;

/**
 * Description: 详细信息
 */
public class GetOrgDetailRequest extends RestRequestBase{

    public GetOrgDetailRequest(Context context, GetOrgDetailCommand request) {
        super(context, request);
        setApi("/org/getOrganizationDetails");

        setResponseClazz(GetOrganizationDetailsRestResponse.class);
    }
}
