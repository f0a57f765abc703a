/*
 * Callback that receives an EVStreamer error code from StreamerConstants.
 */
package com.brivatix.sdk.live.base;

public interface OnErrorListener {
	public boolean onError(int what);
}
