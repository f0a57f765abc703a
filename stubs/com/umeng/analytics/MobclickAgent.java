package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (an analytics service no registry serves).
 * The app reports page starts and ends and activity resumes and pauses to it, and asks it to
 * catch uncaught exceptions; this stand-in sends nothing anywhere and leaves crash handling to
 * the app's own handler.
 */
public class MobclickAgent {

    public static void setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
