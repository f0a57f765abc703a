/*
 * Read-only wrapper around a list of EnterpriseDetailDTO records, returned without copying.
 */
package com.taltevo.rest.techpark.expansion;

import java.util.List;

public class ListEnterpriseDetailResponse {

    private List<EnterpriseDetailDTO> details;

    public List<EnterpriseDetailDTO> getDetails() {
        return details;
    }
}
