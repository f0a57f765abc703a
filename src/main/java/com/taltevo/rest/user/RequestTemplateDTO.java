/*
 * Pairs a button title with a list of FieldDTO entries.
 */
package com.taltevo.rest.user;

import java.util.List;

public class RequestTemplateDTO {

    private String buttonTitle;
    /**
     * The setter keeps the list reference it is given, so the caller and this object share one
     * list, and null stays null.
     */
    private List<FieldDTO> dtos;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public List<FieldDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<FieldDTO> dtos) {
        this.dtos = dtos;
    }
}
