/*
 * Holds app-wide values: progress-state codes, paging and portrait settings, password length
 * bounds, notification settings, and two color tables read from resources.
 */
package com.taltevo.android.app;

import com.taltevo.android.sdk.widget.Res;

public interface Constant {

    String KEY_APP_EXIT = "key_app_exit";

    int THREAD_POOL_IMAGE_LOAD_COUNT = 5;
    int SIGN_IN_SMS_DOWN_COUNT = 60;
    /**
     * SYNING through IDENTIFY take the distinct values 1 to 9, so a new state code needs a value
     * outside that range to stay distinct.
     */
    int SYNING = 3;
    int UPLOADING = 2;
    int LOCATING = 1;
    int SEARCHING = 5;
    int LOADING = 4;
    int CHECKING = 6;
    int WAITING = 7;

    int LOGINING = 8;

    int IDENTIFY = 9;

    int NOTE_LENGTH_PER_PAGE = 15;
    int PORTRAIT_QUALITY = 90;
    int PORTRAIT_SIZE = 400;

    int PASSWORD_LENGTH_MIN = 6;
    int PASSWORD_LENGTH_MAX = 16;

    int NOTIFICATION_SPACE_MIN_TIME = 2000;
    /**
     * Read as an Android vibration pattern, the values alternate off and on milliseconds: no
     * delay, vibrate 150, pause 100.
     */
    long[] NOTIFICATION_VIBRATE = {0, 150, 100};
    /**
     * Separate ids keep the two notification kinds from replacing each other when posted through
     * the same NotificationManager.
     */
    int NOTIFICATION_ID_CONVERSATION = 1;
    int NOTIFICATION_ID_ACTION = 2;

    /**
     * Resolved once when the interface loads, so TaltevoApp.onCreate must have set the context
     * first or the lookup fails.
     */
    int[] BACKGROUNDS =
            {Res.color(TaltevoApp.getContext(), "attention_family_background_0"),
            Res.color(TaltevoApp.getContext(), "attention_family_background_1"),
            Res.color(TaltevoApp.getContext(), "attention_family_background_2"),
            Res.color(TaltevoApp.getContext(), "attention_family_background_3"),
            Res.color(TaltevoApp.getContext(), "attention_family_background_4"),
            Res.color(TaltevoApp.getContext(), "attention_family_background_5"),
            Res.color(TaltevoApp.getContext(), "attention_family_background_6"),
            Res.color(TaltevoApp.getContext(), "attention_family_background_7")};

    /**
     * Ten colors looked up alongside BACKGROUNDS. Reading any of the three array fields
     * initializes the interface and runs all eighteen color lookups. The int and String constants
     * are compile-time constants that are inlined, so reading them does not trigger those lookups.
     */
    int[] BACKGROUND_COLOR_METRO =
            {Res.color(TaltevoApp.getContext(), "metro_background_1"),
            Res.color(TaltevoApp.getContext(), "metro_background_2"),
            Res.color(TaltevoApp.getContext(), "metro_background_3"),
            Res.color(TaltevoApp.getContext(), "metro_background_4"),
            Res.color(TaltevoApp.getContext(), "metro_background_5"),
            Res.color(TaltevoApp.getContext(), "metro_background_6"),
            Res.color(TaltevoApp.getContext(), "metro_background_7"),
            Res.color(TaltevoApp.getContext(), "metro_background_8"),
            Res.color(TaltevoApp.getContext(), "metro_background_9"),
            Res.color(TaltevoApp.getContext(), "metro_background_10")};
}
