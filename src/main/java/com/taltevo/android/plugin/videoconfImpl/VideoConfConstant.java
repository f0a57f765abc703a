/*
 * Holds a fixed web address for the access-control description page.
 */
package com.taltevo.android.plugin.videoconfImpl;

public class VideoConfConstant {
    public static final String ACCESS_DESC = "https://meeting.vendor.example/mobile/static/access-control/access-control.html";
}
