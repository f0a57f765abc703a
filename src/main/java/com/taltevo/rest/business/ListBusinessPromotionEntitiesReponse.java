/*
 * One page of module promotion entities plus the Long anchor for the following page; the getter
 * and setter hold the list by reference.
 */
package com.taltevo.rest.business;

import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import java.util.List;

public class ListBusinessPromotionEntitiesReponse {

    private List<ModulePromotionEntityDTO> entities;
    /**
     * Null when not set, which is distinct from an anchor of 0.
     */
    private Long nextPageAnchor;

    public List<ModulePromotionEntityDTO> getEntities() {
        return entities;
    }

    public void setEntities(List<ModulePromotionEntityDTO> entities) {
        this.entities = entities;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
