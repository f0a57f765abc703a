/*
 * Integer codes for an activity's process stage (0 to 3) and a user's participation state (1 to
 * 4).
 */
package com.taltevo.android.modual.activity;

public interface ActivityConstants {

    int PROCESS_UNKOWN = 0;
    int PROCESS_PREPARE = 1;
    int PROCESS_UNDERWAY = 2;
    int PROCESS_ENDED = 3;

    int USER_IDLE = 1;
    int USER_ENROLLED = 2;
    int USER_CHECKED_IN = 3;
    int USER_CONFIRMED = 4;
}
