package com.taltevo.android.rest.category;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.category.ListBusinessCategoriesRestResponse;

/**
 * Lists business categories from the category listBusinessCategories endpoint; it takes no
 * command, so only the context reaches the base class.
 */
public class ListBusinessCategoriesRequest extends RestRequestBase {

	public ListBusinessCategoriesRequest(Context context) {
		super(context);

		setApi("/category/listBusinessCategories");
		setResponseClazz(ListBusinessCategoriesRestResponse.class);
	}

}
