/*
 * Sends the command to /user/deleteUserIdentifier with no response class and no result override,
 * so the outcome is whatever the base request handling produces.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.DeleteUserIdentifierCommand;

/**
 * <p>删除用户标识接口
 * 对应的命令类为：{@link DeleteUserIdentifierCommand}</p>
 */
public class DeleteUserIdentifierRequest extends RestRequestBase {

	public DeleteUserIdentifierRequest(Context context, DeleteUserIdentifierCommand cmd) {
		super(context, cmd);
		setApi("/user/deleteUserIdentifier");
	}
	
}
