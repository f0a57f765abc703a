package com.taltevo.android.volley.framwork;

/**
 * 请求处理的一个接口，网络请求。
 */
public interface Network {
	/**
	 * 通过一个url和额外的HTTPS头部执行一个HTTP请求。
	 */
	public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
