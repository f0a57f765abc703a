/*
 * Builds the request that lists contracts for an organization, sending a
 * ListContractsByOraganizationIdCommand to the contract endpoint and having the base class decode
 * the reply as ListContractsByOraganizationIdRestResponse.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.contract.ListContractsByOraganizationIdCommand;
import com.taltevo.rest.contract.ListContractsByOraganizationIdRestResponse;

public class ListContractsByOraganizationIdRequest extends RestRequestBase {

    public ListContractsByOraganizationIdRequest(Context context, ListContractsByOraganizationIdCommand request) {
        super(context, request);

        setApi("/contract/listContractsByOraganizationId");
        // 请求返回数据的类
        setResponseClazz(ListContractsByOraganizationIdRestResponse.class);

    }
}
