/*
 * Holds one named field of a request as three strings, its name, its value and the content type of
 * that value, each read and written through plain accessors.
 */
package com.taltevo.rest.user;

public class RequestFieldDTO {

    /**
     * Nothing in this type ties the content type to the value, so any string, or null, is kept
     * exactly as set.
     */
    private String fieldContentType;
    private String fieldName;
    private String fieldValue;

    public String getFieldContentType() {
        return fieldContentType;
    }

    public void setFieldContentType(String fieldContentType) {
        this.fieldContentType = fieldContentType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
