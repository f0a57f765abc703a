/*
 * Loads a community by id and, once the background result arrives, converts the returned community
 * into an Entity and saves it in the entity cache.
 */
package com.taltevo.android.rest.community;

import android.content.Context;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.community.GetRestResponse;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.community.GetCommunityByIdCommand;

public class GetCommunityRequest extends RestRequestBase {

	public GetCommunityRequest(Context context, GetCommunityByIdCommand request) {
		super(context, request);

		setApi("/community/get");
		setResponseClazz(GetRestResponse.class);

	}

	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();

		// The cast relies on the base class having parsed the reply as a GetRestResponse; a null
		// community leaves the cache unchanged.
		GetRestResponse restResponse = (GetRestResponse)getRestResponse();
		CommunityDTO context = restResponse.getResponse();

		if (null != context) {
			Entity entity = Entity.toEntity(context);
			EntityCache.update(getContext(), entity);
		}
	}
}
