/*
 * One page of BuildingForRentDTO results, plus the anchor to pass as pageAnchor when requesting
 * the next page.
 */
package com.taltevo.rest.techpark.expansion;

import java.util.List;

public class ListBuildingForRentResponse {

    private Long nextPageAnchor;
    private List<BuildingForRentDTO> dtos;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<BuildingForRentDTO> getDtos() {
        return dtos;
    }
}
