/*
 * One page of PmTaskDTO results under requests plus a nextPageAnchor, both returned as stored.
 */
package com.taltevo.rest.pmtask;

import java.util.List;

public class ListUserTasksResponse {

    private Long nextPageAnchor;
    private List<PmTaskDTO> requests;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<PmTaskDTO> getRequests() {
        return requests;
    }
}
