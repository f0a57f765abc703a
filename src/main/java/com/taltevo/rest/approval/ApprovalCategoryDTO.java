/*
 * Read-only holder of an approval category's id and name; this class has no setters.
 */
package com.taltevo.rest.approval;

public class ApprovalCategoryDTO {

    private Long id;
    private String categoryName;

    public Long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
