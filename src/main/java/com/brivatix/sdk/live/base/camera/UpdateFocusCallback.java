/*
 * Callback that the camera manager hands to its zoom and focus helper.
 */
package com.brivatix.sdk.live.base.camera;

public interface UpdateFocusCallback {
    void updateFocusUI();
}
