/*
 * Binds a ListCommunitiesByOrganizationIdCommand to /org/listCommunitiesByOrganizationId, the only
 * request here outside the aclink path, and parses the reply as
 * ListCommunitiesByOrganizationIdRestResponse.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.ListCommunitiesByOrganizationIdCommand;
import com.taltevo.rest.organization.ListCommunitiesByOrganizationIdRestResponse;

/** Lists the communities of an organization. */
public class ListCommunitiesByOrganizationIdRequest extends RestRequestBase {

    public ListCommunitiesByOrganizationIdRequest(Context context, ListCommunitiesByOrganizationIdCommand cmd) {
        super(context, cmd);
        setApi("/org/listCommunitiesByOrganizationId");
        setResponseClazz(ListCommunitiesByOrganizationIdRestResponse.class);
    }
}
