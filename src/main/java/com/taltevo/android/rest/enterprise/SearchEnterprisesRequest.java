/*
 * Runs an enterprise search by sending a SearchEnterpriseCommand to the searchEnterprise path and
 * reading the reply as SearchEnterpriseRestResponse.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.SearchEnterpriseRestResponse;
import com.taltevo.rest.enterprise.SearchEnterpriseCommand;

public class SearchEnterprisesRequest extends RestRequestBase {

    /**
     * The class is named in the plural, but its path is singular.
     */
    public SearchEnterprisesRequest(Context context, SearchEnterpriseCommand searchEnterpriseComm) {
        super(context, searchEnterpriseComm);

        setApi("/enterprise/searchEnterprise");
        setResponseClazz(SearchEnterpriseRestResponse.class);
    }

}
