/*
 * Holds one page of EnterpriseDTO results and a Long nextPageAnchor. The anchor has the same type
 * as SearchEnterpriseCommand.pageAnchor, so it can be copied straight into a later request.
 */
package com.taltevo.rest.enterprise;

import java.util.List;

public class SearchEnterpriseCommandResponse {

    private List<EnterpriseDTO> enterprises;
    private Long nextPageAnchor;

    public List<EnterpriseDTO> getEnterprises() {
        return enterprises;
    }

    public void setEnterprises(List<EnterpriseDTO> enterprises) {
        this.enterprises = enterprises;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
