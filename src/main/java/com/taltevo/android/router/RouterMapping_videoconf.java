/*
 * map binds one route with no ExtraTypes, so any query parameters arrive as strings; Router loads
 * this class by name on first open.
 */
package com.taltevo.android.router;

import com.taltevo.android.plugin.videoconfImpl.VmMainActivity;

/**
 * Registers the route of the video conference plugin. Its @Router annotation stands on the left-out
 * copy (plugin.videoconf); the route opens the built copy's main screen, which reads no extras.
 */
public final class RouterMapping_videoconf {

    public static final void map() {
        Router.map("internal/video-conference", VmMainActivity.class, null, null);
    }
}
