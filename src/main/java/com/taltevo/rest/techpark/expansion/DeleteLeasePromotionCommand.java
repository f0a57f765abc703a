/*
 * Request object holding one id, written through its setter.
 */
package com.taltevo.rest.techpark.expansion;

public class DeleteLeasePromotionCommand {

    private Long id;

    public void setId(Long id) {
        this.id = id;
    }
}
