/*
 * A NetworkError subclass that adds no state; both constructors pass straight to the superclass.
 */
package com.taltevo.android.volley.framwork;

/**
 * 默认情况下，Volley不能如果不会执行HTTP全然错误，包含代理或者请求完成之前的超时。
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
	public NoConnectionError() {
		super();
	}

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
