/*
 * Pairs a PollDTO summary with its list of PollItemDTO choices, both returned as stored.
 */
package com.taltevo.rest.poll;

import java.util.List;

public class PollShowResultResponse {

    private PollDTO poll;
    private List<PollItemDTO> items;

    public PollDTO getPoll() {
        return poll;
    }

    public List<PollItemDTO> getItems() {
        return items;
    }
}
