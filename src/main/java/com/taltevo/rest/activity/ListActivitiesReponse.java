/*
 * One page of ActivityDTO results with a nextPageAnchor, both read-only through getters.
 */
package com.taltevo.rest.activity;

import java.util.List;

public class ListActivitiesReponse {

    private List<ActivityDTO> activities;
    private Long nextPageAnchor;

    public List<ActivityDTO> getActivities() {
        return activities;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }
}
