package com.taltevo.android.rest.category;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.category.ListInterestCategoriesRestResponse;
import com.taltevo.rest.category.ListCategoryV2Command;

/**
 * Lists interest categories for the given V2 category command and parses the reply as a
 * ListInterestCategoriesRestResponse.
 */
public class ListInterestCategoriesRequest extends RestRequestBase {

	public ListInterestCategoriesRequest(Context context, ListCategoryV2Command request) {
		super(context, request);

		setApi("/category/listInterestCategories");
		setResponseClazz(ListInterestCategoriesRestResponse.class);
	}

}
