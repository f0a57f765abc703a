package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.AuthFailureError;

/**
 * 身份验证接口定义处理获得，更新，以及操作身份验证tokens来帮助
 * Volley处理请求的身份验证。
 */
public interface Authenticator {
	
	/**
	 * 同步的身份验证，返回授权tokens失败抛出错误。
	 */
	public String getAuthToken() throws AuthFailureError;

	/**
	 * 无效的身份验证产生授权tokens。
	 */
	public void invalidateAuthToken(String authToken);
}
