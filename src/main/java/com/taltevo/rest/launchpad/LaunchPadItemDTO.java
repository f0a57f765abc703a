/*
 * Describes one launchpad entry: where and in which group it appears, its label and icons, the
 * action it triggers, its ordering and visibility, and search type details. Several fields hold
 * raw codes that enums in the same package translate, and the DTO stores them as plain Strings and
 * Bytes without validation.
 */
package com.taltevo.rest.launchpad;

public class LaunchPadItemDTO {

    private Long id;
    private String itemLocation;
    /**
     * String code matched by ItemGroup.fromCode, which compares case-sensitively and gives null
     * for values it does not list.
     */
    private String itemGroup;
    private String itemLabel;
    private String iconUrl;
    private String selectedIconUrl;
    /**
     * Byte code resolved through ActionType.fromCode. For example, 13 yields OFFICIAL_URL, and a
     * value outside 0 to 63 yields null.
     */
    private Byte actionType;
    /**
     * Free-form String stored as given; nothing in this class parses it.
     */
    private String actionData;
    /**
     * Boxed Integer, so it may be null when no order was set.
     */
    private Integer defaultOrder;
    /**
     * Byte code for ItemDisplayFlag.fromCode: 0 is HIDE, 1 is DISPLAY, and any other value maps to
     * null.
     */
    private Byte displayFlag;
    /**
     * The search type id and name are stored independently; setting one does not set the other.
     */
    private Long searchTypeId;
    private String searchTypeName;
    private String contentType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public Byte getActionType() {
        return actionType;
    }

    public void setActionType(Byte actionType) {
        this.actionType = actionType;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public Integer getDefaultOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(Integer defaultOrder) {
        this.defaultOrder = defaultOrder;
    }

    public Byte getDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(Byte displayFlag) {
        this.displayFlag = displayFlag;
    }

    public Long getSearchTypeId() {
        return searchTypeId;
    }

    public void setSearchTypeId(Long searchTypeId) {
        this.searchTypeId = searchTypeId;
    }

    public String getSearchTypeName() {
        return searchTypeName;
    }

    public void setSearchTypeName(String searchTypeName) {
        this.searchTypeName = searchTypeName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
