/*
 * Returns a request's creation time together with its field values as a list of RequestFieldDTO.
 */
package com.taltevo.rest.yellowPage;

import com.taltevo.rest.user.RequestFieldDTO;
import java.sql.Timestamp;
import java.util.List;

public class GetRequestInfoResponse {

    /**
     * java.sql.Timestamp is mutable, and the getter returns the stored instance itself rather than
     * a copy.
     */
    private Timestamp createTime;
    private List<RequestFieldDTO> dtos;

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public List<RequestFieldDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<RequestFieldDTO> dtos) {
        this.dtos = dtos;
    }
}
