/*
 * Action payload for opening a navigation page: title, layout name, item location and entity tag,
 * all plain strings with accessors.
 */
package com.taltevo.rest.common;

public class NavigationActionData {

    private String title;
    private String layoutName;
    /**
     * Shares its name with MoreActionData's itemLocation, although the two classes share no type.
     */
    private String itemLocation;
    private String entityTag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(String itemLocation) {
        this.itemLocation = itemLocation;
    }

    public String getEntityTag() {
        return entityTag;
    }

    public void setEntityTag(String entityTag) {
        this.entityTag = entityTag;
    }
}
