/*
 * Immutable value object: the constructor sets all four fields, and only getters read them, with
 * no checks on the values.
 */
package com.taltevo.android.sdk.widget.schedule.model;

/**
 * A group of schedule rows under one header (e.g. one day's time slots): the group's index, the
 * row it starts at, how many rows it has and its header text.
 */
public class IndexHeader {

    private int index;
    /**
     * With rowCount this marks the rows in the group; e.g. 8 and 4 cover rows 8 to 11.
     */
    private int scheduleRowIndex;
    private int rowCount;
    private String header;

    public IndexHeader(int index, int scheduleRowIndex, int rowCount, String header) {
        this.index = index;
        this.scheduleRowIndex = scheduleRowIndex;
        this.rowCount = rowCount;
        this.header = header;
    }

    public int getIndex() {
        return index;
    }

    public int getScheduleRowIndex() {
        return scheduleRowIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getHeader() {
        return header;
    }
}
