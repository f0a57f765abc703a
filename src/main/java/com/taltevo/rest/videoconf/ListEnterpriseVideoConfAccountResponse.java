/*
 * Returns a list of ConfAccountDTO entries, each wrapping one ConfCategoryDTO, and the setter
 * keeps the list reference as given.
 */
package com.taltevo.rest.videoconf;

import java.util.List;

public class ListEnterpriseVideoConfAccountResponse {

    private List<ConfAccountDTO> confAccounts;

    public List<ConfAccountDTO> getConfAccounts() {
        return confAccounts;
    }

    public void setConfAccounts(List<ConfAccountDTO> confAccounts) {
        this.confAccounts = confAccounts;
    }
}
