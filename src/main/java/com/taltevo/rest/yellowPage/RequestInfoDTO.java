/*
 * Summarises one request by its id, a template type string and a flow case id.
 * SearchOneselfRequestInfoRestResponse returns a list of these objects, and each field stays null
 * until it is set.
 */
package com.taltevo.rest.yellowPage;

public class RequestInfoDTO {

    private Long id;
    private String templateType;
    private Long flowCaseId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Long getFlowCaseId() {
        return flowCaseId;
    }

    public void setFlowCaseId(Long flowCaseId) {
        this.flowCaseId = flowCaseId;
    }
}
