/*
 * Reports a banner click by sending the given click command to the banner clickBanner endpoint,
 * with no response class set.
 */
package com.taltevo.android.rest.banner;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.banner.CreateBannerClickCommand;

public class ClickBannerRequest extends RestRequestBase {

	public ClickBannerRequest(Context context, CreateBannerClickCommand request) {
		super(context, request);

		setApi("/banner/clickBanner");
	}
}
