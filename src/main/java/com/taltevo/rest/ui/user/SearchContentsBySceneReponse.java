/*
 * Carries one page of scene search results as three separately typed lists (content briefs, launch
 * pad items and shops), plus the anchor for the next page.
 */
package com.taltevo.rest.ui.user;

import com.taltevo.rest.business.ShopDTO;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import java.util.List;

public class SearchContentsBySceneReponse {

    /**
     * Each list is null until its setter is called, so a reader should not assume an empty list.
     */
    private List<ContentBriefDTO> dtos;
    private List<LaunchPadItemDTO> launchPadItemDtos;
    /**
     * Value to send as the pageAnchor of a following SearchContentsBySceneCommand to continue
     * paging; nothing here sets it, so it stays null until a producer does.
     */
    private Long nextPageAnchor;
    private List<ShopDTO> shopDTOs;

    public List<ContentBriefDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<ContentBriefDTO> dtos) {
        this.dtos = dtos;
    }

    public List<LaunchPadItemDTO> getLaunchPadItemDtos() {
        return launchPadItemDtos;
    }

    public void setLaunchPadItemDtos(List<LaunchPadItemDTO> launchPadItemDtos) {
        this.launchPadItemDtos = launchPadItemDtos;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }

    public List<ShopDTO> getShopDTOs() {
        return shopDTOs;
    }

    public void setShopDTOs(List<ShopDTO> shopDTOs) {
        this.shopDTOs = shopDTOs;
    }
}
