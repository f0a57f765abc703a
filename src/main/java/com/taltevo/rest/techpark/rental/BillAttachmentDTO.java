/*
 * Read-only attachment: a byte attachmentType and its content as a String.
 */
package com.taltevo.rest.techpark.rental;

public class BillAttachmentDTO {

    private Byte attachmentType;
    private String content;

    public Byte getAttachmentType() {
        return attachmentType;
    }

    public String getContent() {
        return content;
    }
}
