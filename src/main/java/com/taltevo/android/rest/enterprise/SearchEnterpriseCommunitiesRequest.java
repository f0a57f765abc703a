/*
 * Sends a SearchEnterpriseCommunityCommand to the enterprise searchCommunities path and reads the
 * reply as SearchCommunitiesRestResponse.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.SearchCommunitiesRestResponse;
import com.taltevo.rest.enterprise.SearchEnterpriseCommunityCommand;

public class SearchEnterpriseCommunitiesRequest extends RestRequestBase {

    /**
     * The class name and the path differ in wording, so search by the path string.
     */
    public SearchEnterpriseCommunitiesRequest(Context context, SearchEnterpriseCommunityCommand searchEnterpriseCommunityComm) {
        super(context, searchEnterpriseCommunityComm);

        setApi("/enterprise/searchCommunities");
        setResponseClazz(SearchCommunitiesRestResponse.class);
    }

}
