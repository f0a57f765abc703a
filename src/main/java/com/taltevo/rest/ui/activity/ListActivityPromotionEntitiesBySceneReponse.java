/*
 * Holds one page of promotion entities plus nextPageAnchor, a nullable Long that travels with the
 * page for anchor-based paging.
 */
package com.taltevo.rest.ui.activity;

import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import java.util.List;

public class ListActivityPromotionEntitiesBySceneReponse {

    private List<ModulePromotionEntityDTO> entities;
    private Long nextPageAnchor;

    public List<ModulePromotionEntityDTO> getEntities() {
        return entities;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }
}
