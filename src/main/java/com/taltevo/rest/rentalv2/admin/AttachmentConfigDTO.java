/*
 * Exposes one attachment type byte, which AttachmentType.fromCode can turn into a constant.
 */
package com.taltevo.rest.rentalv2.admin;

public class AttachmentConfigDTO {

    private Byte attachmentType;

    public Byte getAttachmentType() {
        return attachmentType;
    }
}
