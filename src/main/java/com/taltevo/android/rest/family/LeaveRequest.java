/*
 * Sends a LeaveFamilyCommand to the family leave path. Its result hook adds nothing to the base
 * handling and does not touch the cache.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.family.LeaveFamilyCommand;

public class LeaveRequest extends RestRequestBase {

	public LeaveRequest(Context context, LeaveFamilyCommand command) {
		super(context, command);
		
		setApi("/family/leave");
	}

	/**
	 * The override only delegates to the base class.
	 */
	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();
	}
}
