package com.taltevo.rest.promotion;

import java.util.List;

public class ModulePromotionEntityDTO {

    private String posterUrl;
    private String subject;
    private List<ModulePromotionInfoDTO> infoList;
    private String metadata;

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getSubject() {
        return subject;
    }

    public List<ModulePromotionInfoDTO> getInfoList() {
        return infoList;
    }

    public String getMetadata() {
        return metadata;
    }
}
