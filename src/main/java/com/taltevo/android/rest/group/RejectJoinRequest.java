package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.RejectJoinGroupRequestCommand;

/**
 * <p>
 * reject an applying request from one applicant who is waiting for auditing
 * </p>
 * <ul>
 * <li>URL:            /group/rejectJoinRequest</li>
 * </ul>
 *  @see com.taltevo.rest.group.RejectJoinGroupRequestCommand
 */
public class RejectJoinRequest extends RestRequestBase {

	/**
	 * Rejecting a join request gets a string response; local caches are not updated.
	 */
	public RejectJoinRequest(Context context, RejectJoinGroupRequestCommand command) {
	    super(context, command);

	    setApi("/group/rejectJoinRequest");

        setResponseClazz(StringRestResponse.class);
	}
}
