/*
 * Holds a text field's value as a single set-only string.
 */
package com.taltevo.rest.general_approval;

public class PostApprovalFormTextValue {

    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
