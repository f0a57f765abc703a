/*
 * One page of ServiceAllianceDTO entries with a nextPageAnchor and a skipType byte, all nullable
 * and unchecked; getDtos returns the stored list itself, so edits made through it change this
 * object.
 */
package com.taltevo.rest.yellowPage;

import java.util.List;

public class ServiceAllianceListResponse {

    private List<ServiceAllianceDTO> dtos;
    private Long nextPageAnchor;
    private Byte skipType;

    public List<ServiceAllianceDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<ServiceAllianceDTO> dtos) {
        this.dtos = dtos;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }

    public Byte getSkipType() {
        return skipType;
    }

    public void setSkipType(Byte skipType) {
        this.skipType = skipType;
    }
}
