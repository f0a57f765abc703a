/*
 * Attachment as read back on a bill: a type byte, a content string and a separate resource URL,
 * each exposed through a getter.
 */
package com.taltevo.rest.rentalv2;

public class BillAttachmentDTO {

    private Byte attachmentType;
    private String content;
    private String resourceUrl;

    public Byte getAttachmentType() {
        return attachmentType;
    }

    public String getContent() {
        return content;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
