/*
 * Submits form values for an approval: the approval id and a list of field name, type and value
 * items.
 */
package com.taltevo.rest.general_approval;

import java.util.List;

public class PostApprovalFormCommand {

    private Long approvalId;
    private List<PostApprovalFormItem> values;

    public void setApprovalId(Long approvalId) {
        this.approvalId = approvalId;
    }

    public void setValues(List<PostApprovalFormItem> values) {
        this.values = values;
    }
}
