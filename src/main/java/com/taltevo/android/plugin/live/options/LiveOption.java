/*
 * Options for one push, read by the live screen through the getters. getDefault fixes the stream
 * id and the locator as given, null included. Every other setting keeps its field default, because
 * this class offers no way to change it after construction.
 */
package com.taltevo.android.plugin.live.options;

import com.brivatix.sdk.live.base.StreamerConstants;

/**
 * How the live screen pushes: the stream id and push locator it was given, and the streamer's
 * settings, by default portrait 360p from the front camera at 500 kbps video and 32 kbps audio.
 */
public class LiveOption {

    private final String vid;
    private final String uri;
    private boolean portrait = true;
    private int videoResolution = StreamerConstants.VIDEO_RESOLUTION_360P;
    private int initVideoBitrate = 500;
    private int audioBitrate = 32;
    private int audioCodec = 0;
    private boolean useFrontCamera = true;

    /**
     * The constructor is private, so getDefault is the only way to build one.
     */
    private LiveOption(String vid, String uri) {
        this.vid = vid;
        this.uri = uri;
    }

    public static LiveOption getDefault(String vid, String uri) {
        return new LiveOption(vid, uri);
    }

    public String getVid() {
        return vid;
    }

    public String getUri() {
        return uri;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public int getVideoResolution() {
        return videoResolution;
    }

    public int getInitVideoBitrate() {
        return initVideoBitrate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioCodec() {
        return audioCodec;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }
}
