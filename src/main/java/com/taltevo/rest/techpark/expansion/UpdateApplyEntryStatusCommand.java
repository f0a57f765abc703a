/*
 * Request pairing an application id with a byte status value.
 */
package com.taltevo.rest.techpark.expansion;

public class UpdateApplyEntryStatusCommand {

    private Long id;
    private Byte status;

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
