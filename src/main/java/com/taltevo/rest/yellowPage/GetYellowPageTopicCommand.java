/*
 * Requests a yellow page topic for an owner id and a byte type, both null until set.
 */
package com.taltevo.rest.yellowPage;

public class GetYellowPageTopicCommand {

    private Byte type;
    private Long ownerId;

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
}
