/*
 * Contract for handing a finished request's outcome back to its callers: a parsed response,
 * optionally with a Runnable to run alongside it, or a VolleyError.
 */
package com.taltevo.android.volley.framwork;

public interface ResponseDelivery {
	
	/**
	 * 解析一个异步响应通过回调请求。
	 *
	 * @param request 发起调用的请求
	 * @param response 解析的相应
	 */
	public void postResponse(Request<?> request, Response<?> response);

	/**
	 * 解析被指定的通过一个运行器回调请求的响应。
	 *
	 * @param request 发起调用的请求
	 * @param response 解析的响应
	 * @param runnable 去运行跟响应一起的..一般是解析内容
	 */
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

	/**
	 * 解析一个错误的传输通过一个回调请求。
	 *
	 * @param request 发起调用的请求
	 * @param error 发起调用的异常错误
	 */
	public void postError(Request<?> request, VolleyError error);
}
