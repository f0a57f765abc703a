package com.taltevo.android.volley.framwork;

/**
 * 处理网络响应之前超时失败的.
 */
public interface RetryPolicy {
	/**
	 * 这个网络延迟超时以及当前。
	 */
	public int getCurrentTimeout();

	/**
	 * 返回这个重新请求数量，对于统计/日志是有用的目的只是。
	 */
	public int getCurrentRetryCount();

	/**
	 * 在尝试下一次重发之前通知请求的异常错误。
	 * @throws VolleyError 如果请求仍然失败在最后一次异常错误。
	 */
	public void retry(VolleyError error) throws VolleyError;
}
