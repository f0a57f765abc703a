/*
 * Callback that receives EVStreamer status codes, such as network or reconnect notices.
 */
package com.brivatix.sdk.live.base;

public interface OnInfoListener {
	public boolean onInfo(int what);
}
