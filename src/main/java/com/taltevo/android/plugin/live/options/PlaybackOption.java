/*
 * Value holder built only through getDefault; the live flag tells the player whether vid is played
 * as a running stream or as a recording.
 */
package com.taltevo.android.plugin.live.options;

/** What the playback screen plays: a stream id, live or recorded. */
public class PlaybackOption {

    private final String vid;
    private final boolean live;

    private PlaybackOption(String vid, boolean live) {
        this.vid = vid;
        this.live = live;
    }

    public static PlaybackOption getDefault(String vid, boolean live) {
        return new PlaybackOption(vid, live);
    }

    public String getVid() {
        return vid;
    }

    public boolean isLive() {
        return live;
    }
}
