/*
 * Collects the inputs for creating a broadcast: an owner given as a type string plus an id, a
 * title, and content with its content type and an abstract. Each setter stores its argument
 * exactly as given, so null, empty or mismatched values pass through this class unchanged.
 */
package com.taltevo.rest.group;

public class CreateBroadcastCommand {

    private String ownerType;
    private Long ownerId;
    private String title;
    private String contentType;
    private String content;
    private String contentAbstract;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }
}
