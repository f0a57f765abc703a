/*
 * Wraps a command that lists group categories as a REST request on the group API, registering
 * ListGroupCategoriesRestResponse as the expected reply type.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.ListGroupCategoriesCommand;
import com.taltevo.rest.group.ListGroupCategoriesRestResponse;

public class ListGroupCategoriesRequest extends RestRequestBase {

    public ListGroupCategoriesRequest(Context context, ListGroupCategoriesCommand cmd) {
        super(context, cmd);

        setApi("/group/listGroupCategories");
        setResponseClazz(ListGroupCategoriesRestResponse.class);
    }
}
