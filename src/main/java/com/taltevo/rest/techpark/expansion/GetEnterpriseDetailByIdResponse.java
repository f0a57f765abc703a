/*
 * Read-only wrapper around one EnterpriseDetailDTO, exposed through its getter.
 */
package com.taltevo.rest.techpark.expansion;

public class GetEnterpriseDetailByIdResponse {

    private EnterpriseDetailDTO detail;

    public EnterpriseDetailDTO getDetail() {
        return detail;
    }
}
