/*
 * Its map registers three activity routes with Router, and only the playback route declares a
 * typed extra.
 */
package com.taltevo.android.router;

import com.taltevo.android.plugin.live.LiveActivity;
import com.taltevo.android.plugin.live.PlaybackActivity;
import com.taltevo.android.plugin.live.auth.LiveAuthActivity;

/**
 * Registers the routes of the live video plugin, as its screens' @Router annotations name them.
 */
public final class RouterMapping_live {

    public static final void map() {
        Router.map("live", LiveActivity.class, null, null);
        ExtraTypes playback = new ExtraTypes();
        // "isLive=true" reaches PlaybackActivity as a boolean, while any other text gives false;
        // the route's other parameters stay strings.
        playback.setBooleanExtra(new String[]{"isLive"});
        Router.map("internal/live/playback", PlaybackActivity.class, null, playback);
        Router.map("internal/live/auth", LiveAuthActivity.class, null, null);
    }
}
