/*
 * Leaves an enterprise and then removes that enterprise from the entity cache.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.enterprise.LeaveEnterpriseCommand;

public class LeaveEnterpriseRequest extends RestRequestBase {

	public LeaveEnterpriseRequest(Context context, LeaveEnterpriseCommand request) {
		super(context, request);

		setApi("/contact/leave");
	}

	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();

		// The id comes from the sent command, not the response, since no response class is set
		// here.
		LeaveEnterpriseCommand request = (LeaveEnterpriseCommand)getCommand();
		EntityCache.delete(getContext(), EntityType.MEMBER.getCode(), request.getEnterpriseId());
	}
}
