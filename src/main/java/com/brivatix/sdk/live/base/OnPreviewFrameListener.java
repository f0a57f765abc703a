/*
 * Callback that receives each camera preview frame with its size and facing.
 */
package com.brivatix.sdk.live.base;

public interface OnPreviewFrameListener {
	public void onPreviewFrame(byte[] data, int width, int height, boolean isFront);
}
