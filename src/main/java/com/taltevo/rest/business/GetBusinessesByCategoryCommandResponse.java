package com.taltevo.rest.business;

import java.util.List;

public class GetBusinessesByCategoryCommandResponse {

    /**
     * Named requests, but each element is a BusinessDTO describing one business.
     */
    private List<BusinessDTO> requests;
    private Integer nextPageOffset;
    /**
     * A nullable Integer, so an absent count reads as null, not zero.
     */
    private Integer favoriteCount;

    public List<BusinessDTO> getRequests() {
        return requests;
    }

    public void setRequests(List<BusinessDTO> requests) {
        this.requests = requests;
    }

    public Integer getNextPageOffset() {
        return nextPageOffset;
    }

    public void setNextPageOffset(Integer nextPageOffset) {
        this.nextPageOffset = nextPageOffset;
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
