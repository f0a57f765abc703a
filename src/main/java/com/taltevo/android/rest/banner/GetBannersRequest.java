/*
 * Fetches banners with a GET call and, after the base class delivers its background result, writes
 * the returned list into the banner cache. The cache key combines the current community id with
 * the command's banner location and group.
 */
package com.taltevo.android.rest.banner;

import android.content.Context;

import com.taltevo.android.cache.BannerCache;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.banner.GetBannersRestResponse;
import com.taltevo.rest.banner.BannerDTO;
import com.taltevo.rest.banner.GetBannersCommand;

import java.util.List;

public class GetBannersRequest extends RestRequestBase {
	
	public GetBannersRequest(Context context, GetBannersCommand request) {
		super(context, request);

		setApi("/banner/getBanners");
		// 0 = GET
		setMethod(0);
		setResponseClazz(GetBannersRestResponse.class);

	}

	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();

		// The cache write runs in its own async task, built on the request's context, so this hook
		// returns without waiting for it.
		ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
			@Override
			protected Object doInBackground(Object param, Object... objv) {

				// A missing or mismatched response leaves the cached banners as they were.
				if (null == GetBannersRequest.this.getRestResponse() || !(GetBannersRequest.this.getRestResponse() instanceof GetBannersRestResponse)) {
					return null;
				}

				GetBannersRestResponse restResponse = (GetBannersRestResponse)GetBannersRequest.this.getRestResponse();
				List<BannerDTO> banners = restResponse.getResponse();
				GetBannersCommand cmd = (GetBannersCommand)GetBannersRequest.this.getCommand();

				// A null or empty list, or a missing command, skips the update, so the cache is
				// never overwritten with no banners.
				if (banners != null && banners.size() > 0 && cmd != null) {
					BannerCache.update(GetBannersRequest.this.getContext(), EntityHelper.getCurrentCommunityId(), cmd.getBannerLocation(), cmd.getBannerGroup(), banners);
				}

				return null;
			}

		});
	}

}
