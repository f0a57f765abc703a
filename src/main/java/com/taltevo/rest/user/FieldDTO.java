/*
 * Describes one field of a template: its name, display name and description, its type and content
 * type as code strings, and two Byte flags for required and dynamic.
 */
package com.taltevo.rest.user;

public class FieldDTO {

    private Byte dynamicFlag;
    /**
     * Stored as a raw string; FieldContentType.fromCode converts it and returns null for codes it
     * does not know.
     */
    private String fieldContentType;
    private String fieldDesc;
    private String fieldDisplayName;
    private String fieldName;
    /**
     * Also a raw string, convertible with FieldType.fromCode, which yields null for unknown
     * values.
     */
    private String fieldType;
    /**
     * Both Byte flags stay null when unset, and their encoding is not defined in this class.
     */
    private Byte requiredFlag;

    public Byte getDynamicFlag() {
        return dynamicFlag;
    }

    public void setDynamicFlag(Byte dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }

    public String getFieldContentType() {
        return fieldContentType;
    }

    public void setFieldContentType(String fieldContentType) {
        this.fieldContentType = fieldContentType;
    }

    public String getFieldDesc() {
        return fieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
    }

    public String getFieldDisplayName() {
        return fieldDisplayName;
    }

    public void setFieldDisplayName(String fieldDisplayName) {
        this.fieldDisplayName = fieldDisplayName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public Byte getRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(Byte requiredFlag) {
        this.requiredFlag = requiredFlag;
    }
}
