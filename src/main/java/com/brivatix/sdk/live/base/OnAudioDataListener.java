/*
 * Callback that receives raw audio samples along with how many were read.
 */
package com.brivatix.sdk.live.base;

public interface OnAudioDataListener {
    public void onAudioData(short[] data, int readSize);
}
