/*
 * Integer codes that tell joining a video meeting apart from starting one.
 */
package com.taltevo.android.plugin.videoconfImpl;

public class VideoMeetingAction {
    public static final int VIDEOMEETING_ACTION_JOIN  = 1;
    public static final int VIDEOMEETING_ACTION_START = 2;
}
