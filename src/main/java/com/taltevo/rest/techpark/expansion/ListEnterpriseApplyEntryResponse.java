/*
 * One page of EnterpriseApplyEntryDTO records in the list entrys, plus the anchor for fetching the
 * next page.
 */
package com.taltevo.rest.techpark.expansion;

import java.util.List;

public class ListEnterpriseApplyEntryResponse {

    private Long nextPageAnchor;
    private List<EnterpriseApplyEntryDTO> entrys;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<EnterpriseApplyEntryDTO> getEntrys() {
        return entrys;
    }
}
