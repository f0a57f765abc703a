/*
 * Declares the data source a schedule view reads, with rows and columns keyed by int position in
 * SparseArrays and cells in a string-keyed map.
 */
package com.taltevo.android.sdk.widget.schedule;

import android.util.SparseArray;

import com.taltevo.android.sdk.widget.schedule.model.IndexHeader;
import com.taltevo.android.sdk.widget.schedule.model.ScheduleEvent;

import java.util.HashMap;

/**
 * Hands a ScheduleView its data each time it draws: the row labels, the row groups, the column
 * labels, the events keyed by ScheduleUtils.generateKey(row, column) and the top-left corner text.
 */
public interface IScheduleLoader {

    SparseArray<String> onIndexLoader();

    SparseArray<IndexHeader> onIndexHeadLoader();

    SparseArray<String> onColumnLoader();

    /**
     * A cell is found by its key; e.g. row 2, column 5 is looked up as "2_5".
     */
    HashMap<String, ScheduleEvent> onOriginLoader();

    String onContextDisplayLoader();
}
