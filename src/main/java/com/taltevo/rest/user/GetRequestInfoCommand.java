/*
 * Looks up one request by id together with its templateType, the same template key used when a
 * request is added.
 */
package com.taltevo.rest.user;

public class GetRequestInfoCommand {

    private Long id;
    private String templateType;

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
}
