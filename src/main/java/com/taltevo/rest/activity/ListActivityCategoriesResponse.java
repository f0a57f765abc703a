/*
 * Holds a list of CategoryDTO from the category package, not ActivityCategoryDTO. The getter
 * returns the stored list itself, so changes made through it affect this object.
 */
package com.taltevo.rest.activity;

import com.taltevo.rest.category.CategoryDTO;
import java.util.List;

/**
 * The payload of ListActivityCategoriesRestResponse: the activity categories.
 */
public class ListActivityCategoriesResponse {

    private List<CategoryDTO> activityCategories;

    public List<CategoryDTO> getActivityCategories() {
        return activityCategories;
    }

    public void setActivityCategories(List<CategoryDTO> activityCategories) {
        this.activityCategories = activityCategories;
    }
}
