/*
 * An immutable outcome of one request that is built only through success or error. A success
 * carries the parsed result and its cache entry, and an error carries only the VolleyError.
 * Listener and ErrorListener are the callbacks that receive each side, and intermediate is the
 * only mutable field.
 */
package com.taltevo.android.volley.framwork;

/**
 * 封装解析成响应类型的网络请求给前端的交付通道。
 */
public class Response<T> {
	/**
	 * 解析返回的对象或者空，Type is roughly analogous to Schema type，
	 * 仅仅只有一个需要实现这个接口来解析它到单一类型，如果他需要处理多个类型，
	 * 只是要重写这里面的解析方法来适配。
	 */
	public final T result;

	/**
	 * 可编辑的缓存的相关的元数据。
	 */
	public final Cache.Entry cacheEntry;

	/**
	 * 成功或者错误的元数据。
	 */
	public final VolleyError error;

	/**
	 * 请求中间的情况，交付人缓存returning原始的过时的结果被立刻更新。
	 */
	public boolean intermediate = false;

	/**
	 * 返回成功包含结果和元数据。
	 */
	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response<T>(result, cacheEntry);
	}

	/**
	 * 返回失败包含返回的错误。
	 */
	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(error);
	}

	/**
	 * 私有构造成功的响应。
	 */
	private Response(T result, Cache.Entry cacheEntry) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = null;
	}

	/**
	 * 私有构造错误响应。
	 */
	private Response(VolleyError error) {
		this.result = null;
		this.cacheEntry = null;
		this.error = error;
	}

	/**
	 * 返回是是否操作成功。
	 */
	public boolean isSuccess() {
		// Decided by error alone, so success(null, null) still counts as a success.
		return error == null;
	}


	/** 异步整型解析和传输的响应的回调接口。*/
	public interface Listener<T> {
		/**
		 * 成功响应提供一个解析类型。
		 */
		public void onResponse(T response);
	}

	/** 错误接口回调，命令或者失败。*/
	public interface ErrorListener {
		public void onErrorResponse(VolleyError error);
	}
}
