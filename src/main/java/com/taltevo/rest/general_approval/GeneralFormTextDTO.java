/*
 * Exposes one nullable word limit for a text form field.
 */
package com.taltevo.rest.general_approval;

public class GeneralFormTextDTO {

    private Integer limitWord;

    public Integer getLimitWord() {
        return limitWord;
    }
}
