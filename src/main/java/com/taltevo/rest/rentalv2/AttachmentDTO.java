/*
 * Attachment input with a type byte and a content string; unlike BillAttachmentDTO, it has setters
 * only and no resource URL.
 */
package com.taltevo.rest.rentalv2;

public class AttachmentDTO {

    private Byte attachmentType;
    private String content;

    public void setAttachmentType(Byte attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
