/*
 * Callback that receives a block of 16-bit samples with a channel count.
 */
package com.brivatix.sdk.live.base.audio;

public interface OnBgmMixerListener {
    void onBgmMixer(short[] data, int channels);
}
