/*
 * Sends a JoinFamilyCommand to the family join path and names no response class.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.family.JoinFamilyCommand;

public class JoinRequest extends RestRequestBase {

	public JoinRequest(Context context, JoinFamilyCommand command) {
		super(context, command);
		
		setApi("/family/join");
	}

}
