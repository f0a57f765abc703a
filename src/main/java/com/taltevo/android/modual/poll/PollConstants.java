/*
 * Two code sets, each with 0 as unknown: a poll's process stage (1 to 3) and its polling state (1
 * to 2).
 */
package com.taltevo.android.modual.poll;

public interface PollConstants {
    int PROCESS_STATUS_UNKOWN = 0;
    int PROCESS_STATUS_NOT_START = 1;
    int PROCESS_STATUS_ACTIVITY = 2;
    int PROCESS_STATUS_END = 3;

    int POLLING_STATUS_UNKOWN = 0;
    int POLLING_STATUS_NOT_POLL = 1;
    int POLLING_STATUS_POLLED = 2;
}
