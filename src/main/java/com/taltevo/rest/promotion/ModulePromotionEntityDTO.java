/*
 * A promotion entry with a poster URL, a subject, a list of ModulePromotionInfoDTO lines and a
 * metadata string. Every field except infoList has a setter; infoList has only a getter, which
 * returns the stored list.
 */
package com.taltevo.rest.promotion;

import java.util.List;

public class ModulePromotionEntityDTO {

    private String posterUrl;
    private String subject;
    private List<ModulePromotionInfoDTO> infoList;
    /**
     * Kept as an opaque String; this class never parses or checks its contents.
     */
    private String metadata;

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<ModulePromotionInfoDTO> getInfoList() {
        return infoList;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
