/*
 * Holds the settings for a file form field: a file count limit, a per-file size limit and a file
 * extension string, all nullable. The shown code fixes no unit for the size and no format for the
 * extension.
 */
package com.taltevo.rest.general_approval;

public class GeneralFormFileDTO {

    private Integer limitCount;
    private Integer limitPerSize;
    private String fileExtension;

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public Integer getLimitPerSize() {
        return limitPerSize;
    }

    public void setLimitPerSize(Integer limitPerSize) {
        this.limitPerSize = limitPerSize;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
