/*
 * Write-only pair of an evaluation item id and a Byte score, with setters only.
 */
package com.taltevo.rest.flow;

public class FlowEvaluateItemStar {

    private Long itemId;
    private Byte stat;

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setStat(Byte stat) {
        this.stat = stat;
    }
}
