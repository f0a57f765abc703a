/*
 * Builds the single string key that combines a row and a column for a schedule cell.
 */
package com.taltevo.android.sdk.widget.schedule;

public class ScheduleUtils {

    /** The key of the cell at row index and column column, e.g. 2 and 5 give "2_5". */
    public static String generateKey(int index, int column) {
        return index + "_" + column;
    }
}
