/*
 * Posts a ListServiceAllianceCategoriesCommand to /yellowPage/listServiceAllianceCategories.
 * ServiceAllianceCategoryListFragment relies on the response class set here when it casts each
 * reply.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesRestResponse;

/**
 * Request to /yellowPage/listServiceAllianceCategories; the body is the given command and the reply is parsed as ListServiceAllianceCategoriesRestResponse.
 */
public class ListServiceAllianceCategoriesRequest extends RestRequestBase {
    public ListServiceAllianceCategoriesRequest(Context context, ListServiceAllianceCategoriesCommand cmd) {
        super(context, cmd);
        setApi("/yellowPage/listServiceAllianceCategories");
        setResponseClazz(ListServiceAllianceCategoriesRestResponse.class);
    }
}
