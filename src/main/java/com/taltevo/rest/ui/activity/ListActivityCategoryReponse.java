/*
 * Holds the list of activity categories returned by a category listing, as ActivityCategoryDTO
 * items.
 */
package com.taltevo.rest.ui.activity;

import com.taltevo.rest.activity.ActivityCategoryDTO;
import java.util.List;

public class ListActivityCategoryReponse {

    private List<ActivityCategoryDTO> activityCategoryList;

    public List<ActivityCategoryDTO> getActivityCategoryList() {
        return activityCategoryList;
    }
}
