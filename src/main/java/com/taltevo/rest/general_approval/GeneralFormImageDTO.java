/*
 * Exposes a count limit and a per-image size limit for an image field, through getters only.
 */
package com.taltevo.rest.general_approval;

public class GeneralFormImageDTO {

    private Integer limitCount;
    private Integer limitPerSize;

    public Integer getLimitCount() {
        return limitCount;
    }

    public Integer getLimitPerSize() {
        return limitPerSize;
    }
}
