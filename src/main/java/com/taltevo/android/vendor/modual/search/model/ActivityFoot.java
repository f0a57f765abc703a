/*
 * A getter-only holder whose private fields are filled when the JSON is parsed, so field names
 * must match the JSON keys; the start time stays a string.
 */
package com.taltevo.android.vendor.modual.search.model;

/**
 * Footnote of an activity search result (parsed from SearchResultDto's footnote json).
 */
public class ActivityFoot {
    private String location;
    private String startTime;

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }
}
