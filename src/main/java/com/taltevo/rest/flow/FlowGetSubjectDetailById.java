/*
 * Write-only request that holds one subject id; no getter is declared.
 */
package com.taltevo.rest.flow;

public class FlowGetSubjectDetailById {

    private Long subjectId;

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }
}
