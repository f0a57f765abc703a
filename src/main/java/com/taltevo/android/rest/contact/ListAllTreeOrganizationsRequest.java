/*
 * Wraps a command that lists all tree organizations as a REST request on
 * "/org/listAllTreeOrganizations", registering ListAllTreeOrganizationsRestResponse as the class
 * the reply is read as.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.ListAllTreeOrganizationsCommand;
import com.taltevo.rest.organization.ListAllTreeOrganizationsRestResponse;

public class ListAllTreeOrganizationsRequest extends RestRequestBase {

    private final static String TAG = ListAllTreeOrganizationsRequest.class.getSimpleName();

    /**
     * Only configuration happens here; sending and response handling are left to RestRequestBase.
     */
    public ListAllTreeOrganizationsRequest(Context context, ListAllTreeOrganizationsCommand cmd) {
        super(context, cmd);

        setApi("/org/listAllTreeOrganizations");
        setResponseClazz(ListAllTreeOrganizationsRestResponse.class);
    }
}
