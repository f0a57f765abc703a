package com.taltevo.rest.general_approval;

import java.util.List;

/**
 * Returns a form template: its field definitions, the entered values as PostApprovalFormItem
 * entries, and project, module and flow case ids. Only some members have accessors.
 */
public class GetTemplateByApprovalIdResponse {

    private Long projectId;
    private Long moduleId;
    private Long flowCaseId;
    private List<GeneralFormFieldDTO> formFields;
    private List<PostApprovalFormItem> values;

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public Long getFlowCaseId() {
        return flowCaseId;
    }

    public List<GeneralFormFieldDTO> getFormFields() {
        return formFields;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setFormFields(List<GeneralFormFieldDTO> formFields) {
        this.formFields = formFields;
    }

    public List<PostApprovalFormItem> getValues() {
        return values;
    }
}
