/*
 * Describes one field of a general form: its name, display name, type, description, required and
 * dynamic flags, data source, visibility and an extra string. The type, data source and visibility
 * are kept as raw strings rather than enums, so decoding them is left to the reader.
 */
package com.taltevo.rest.general_approval;

public class GeneralFormFieldDTO {

    private String fieldName;
    private String fieldDisplayName;
    /**
     * Resolve with GeneralFormFieldType.fromCode. An unrecognised string gives null, not an
     * exception.
     */
    private String fieldType;
    private String fieldDesc;
    private Byte requiredFlag;
    private Byte dynamicFlag;
    /**
     * GeneralFormDataSourceType.fromCode and GeneralFormDataVisibleType.fromCode decode this field
     * and the next one. Both return null for unknown or null values.
     */
    private String dataSourceType;
    private String visibleType;
    private String fieldExtra;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldDisplayName() {
        return fieldDisplayName;
    }

    public void setFieldDisplayName(String fieldDisplayName) {
        this.fieldDisplayName = fieldDisplayName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldDesc() {
        return fieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
    }

    public Byte getRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(Byte requiredFlag) {
        this.requiredFlag = requiredFlag;
    }

    /**
     * dynamicFlag has a setter but no getter, and visibleType below has a getter but no setter.
     */
    public void setDynamicFlag(Byte dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public String getVisibleType() {
        return visibleType;
    }

    public String getFieldExtra() {
        return fieldExtra;
    }

    public void setFieldExtra(String fieldExtra) {
        this.fieldExtra = fieldExtra;
    }
}
