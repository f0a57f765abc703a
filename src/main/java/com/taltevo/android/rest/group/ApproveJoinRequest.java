package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.ApproveJoinGroupRequestCommand;

/**
 * <p>
 * approve an applying request from one applicant who is waiting for auditing
 * </p> 
 * <ul>
 * <li>URL:            /group/approveJoinRequest</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ApproveJoinGroupRequestCommand
 */
public class ApproveJoinRequest extends RestRequestBase {

	/**
	 * Approving a join request gets a string response and leaves the local group caches as they
	 * are.
	 */
	public ApproveJoinRequest(Context context, ApproveJoinGroupRequestCommand command) {
	    super(context, command);

	    setApi("/group/approveJoinRequest");
        setResponseClazz(StringRestResponse.class);
	}
}
