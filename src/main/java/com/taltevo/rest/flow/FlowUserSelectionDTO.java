/*
 * Read-only selection option holding an id, a selectType string and a display name, all null
 * within this class.
 */
package com.taltevo.rest.flow;

public class FlowUserSelectionDTO {

    private Long id;
    private String selectType;
    private String selectionName;

    public Long getId() {
        return id;
    }

    public String getSelectType() {
        return selectType;
    }

    public String getSelectionName() {
        return selectionName;
    }
}
