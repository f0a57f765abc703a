/*
 * Holds a single group id, written through its one setter with no validation, so null is accepted.
 */
package com.taltevo.rest.group;

public class CancelGroupRequestCommand {

    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
