/*
 * Banner lookup query keyed by community, banner location, banner group and namespace. The
 * community and namespace can only be set, while the location and group can also be read back.
 */
package com.taltevo.rest.banner;

public class GetBannersCommand {

    private Long communityId;
    private String bannerLocation;
    private String bannerGroup;
    /**
     * An Integer, unlike the Long community id.
     */
    private Integer namespaceId;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getBannerLocation() {
        return bannerLocation;
    }

    public void setBannerLocation(String bannerLocation) {
        this.bannerLocation = bannerLocation;
    }

    public String getBannerGroup() {
        return bannerGroup;
    }

    public void setBannerGroup(String bannerGroup) {
        this.bannerGroup = bannerGroup;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
