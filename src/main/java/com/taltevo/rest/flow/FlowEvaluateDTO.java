/*
 * Read-only wrapper around a list of evaluation results, which stays null within this class.
 */
package com.taltevo.rest.flow;

import java.util.List;

public class FlowEvaluateDTO {

    private List<FlowEvaluateResultDTO> results;

    public List<FlowEvaluateResultDTO> getResults() {
        return results;
    }
}
