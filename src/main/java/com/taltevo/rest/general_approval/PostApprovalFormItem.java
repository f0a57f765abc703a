/*
 * Carries one form field value as name, type and value strings. Because the value is a single
 * string, any list-shaped value has to be encoded as text to fit.
 */
package com.taltevo.rest.general_approval;

public class PostApprovalFormItem {

    private String fieldName;
    private String fieldType;
    private String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
