/*
 * Names the template to fetch by its templateType string, the same key that AddRequestCommand
 * carries.
 */
package com.taltevo.rest.user;

public class GetCustomRequestTemplateCommand {

    private String templateType;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
