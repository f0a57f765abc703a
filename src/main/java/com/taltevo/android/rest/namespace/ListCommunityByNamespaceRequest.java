/*
 * Wraps a ListCommunityByNamespaceCommand as a REST call to the namespace community-listing
 * endpoint. The reply is read as ListCommunityByNamespaceRestResponse, and nothing further is done
 * with it here.
 */
package com.taltevo.android.rest.namespace;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.namespace.ListCommunityByNamespaceRestResponse;
import com.taltevo.rest.namespace.ListCommunityByNamespaceCommand;

public class ListCommunityByNamespaceRequest extends RestRequestBase {

    public ListCommunityByNamespaceRequest(Context context,
            ListCommunityByNamespaceCommand command) {
        super(context, command);
        setApi("/namespace/listCommunityByNamespace");
        setResponseClazz(ListCommunityByNamespaceRestResponse.class);
    }
}
