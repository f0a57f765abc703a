/*
 * Read-only evaluation result holding an item id, a name and a Byte star value, each null within
 * this class.
 */
package com.taltevo.rest.flow;

public class FlowEvaluateResultDTO {

    private Long evaluateItemId;
    private String name;
    private Byte star;

    public Long getEvaluateItemId() {
        return evaluateItemId;
    }

    public String getName() {
        return name;
    }

    public Byte getStar() {
        return star;
    }
}
