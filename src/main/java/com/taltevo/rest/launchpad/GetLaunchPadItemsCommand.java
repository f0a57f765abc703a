/*
 * Query for launchpad items, filtered by community, item location, item group and namespace. Every
 * field can be read and written and is null until set.
 */
package com.taltevo.rest.launchpad;

public class GetLaunchPadItemsCommand {

    private Long communityId;
    private String itemLocation;
    /**
     * String group code. ItemGroup.fromCode maps values such as Gallery and returns null for
     * anything it does not list.
     */
    private String itemGroup;
    private Integer namespaceId;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(String itemLocation) {
        this.itemLocation = itemLocation;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
