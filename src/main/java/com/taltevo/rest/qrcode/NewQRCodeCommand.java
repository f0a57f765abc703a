/*
 * Input for creating a code: an action data string, an action type byte, a description and a logo
 * URI. Each field has a getter and setter and starts null. QRCodeDTO declares fields with the same
 * names and types, so values can be copied across one by one.
 */
package com.taltevo.rest.qrcode;

public class NewQRCodeCommand {

    private String actionData;
    private Byte actionType;
    private String description;
    private String logoUri;

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public Byte getActionType() {
        return actionType;
    }

    public void setActionType(Byte actionType) {
        this.actionType = actionType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }
}
