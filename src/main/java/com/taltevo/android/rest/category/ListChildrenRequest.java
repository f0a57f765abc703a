package com.taltevo.android.rest.category;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.category.ListChildrenRestResponse;
import com.taltevo.rest.category.ListCategoryCommand;

/**
 * Lists the child categories described by the given command and parses the reply as a
 * ListChildrenRestResponse.
 */
public class ListChildrenRequest extends RestRequestBase {

	public ListChildrenRequest(Context context, ListCategoryCommand request) {
		super(context, request);

		setApi("/category/listChildren");
		setResponseClazz(ListChildrenRestResponse.class);
	}

}
