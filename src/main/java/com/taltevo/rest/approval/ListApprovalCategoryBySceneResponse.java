/*
 * Read-only wrapper returning the approval categories as a list of ApprovalCategoryDTO.
 */
package com.taltevo.rest.approval;

import java.util.List;

public class ListApprovalCategoryBySceneResponse {

    private List<ApprovalCategoryDTO> categoryList;

    public List<ApprovalCategoryDTO> getCategoryList() {
        return categoryList;
    }
}
