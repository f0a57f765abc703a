/*
 * Wraps a single ConfCategoryDTO, so an account here exposes just its category's prices,
 * threshold, period and capacity.
 */
package com.taltevo.rest.videoconf;

public class ConfAccountDTO {

    private ConfCategoryDTO category;

    public ConfCategoryDTO getCategory() {
        return category;
    }

    public void setCategory(ConfCategoryDTO category) {
        this.category = category;
    }
}
