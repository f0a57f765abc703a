/*
 * Returns the available categories as ConfCategoryDTO entries, together with an
 * enterpriseVaildAccounts count.
 */
package com.taltevo.rest.videoconf;

import java.util.List;

public class ListConfCategoryResponse {

    /**
     * Boxed Integer count, which reads as null rather than 0 when unset.
     */
    private Integer enterpriseVaildAccounts;
    private List<ConfCategoryDTO> categories;

    public Integer getEnterpriseVaildAccounts() {
        return enterpriseVaildAccounts;
    }

    public void setEnterpriseVaildAccounts(Integer enterpriseVaildAccounts) {
        this.enterpriseVaildAccounts = enterpriseVaildAccounts;
    }

    public List<ConfCategoryDTO> getCategories() {
        return categories;
    }

    public void setCategories(List<ConfCategoryDTO> categories) {
        this.categories = categories;
    }
}
