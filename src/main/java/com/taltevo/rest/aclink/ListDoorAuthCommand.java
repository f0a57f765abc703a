/*
 * Request carrying only a pageAnchor, written through its single setter.
 */
package com.taltevo.rest.aclink;

public class ListDoorAuthCommand {

    private Long pageAnchor;

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
