/*
 * Describes a service alliance category: its id, a parent id, its name, two logo URLs and a
 * display mode byte.
 */
package com.taltevo.rest.yellowPage;

public class ServiceAllianceCategoryDTO {

    private Long id;
    private Long parentId;
    private String name;
    private String logoUrl;
    /**
     * selectedLogoUrl is kept apart from logoUrl, so either can be set or left null on its own.
     */
    private String selectedLogoUrl;
    /**
     * Read through ServiceAllianceCategoryDisplayMode.fromCode, the values 0, 1 and 2 give LIST,
     * IMAGE and IMAGE_APPLY, while null or any other byte gives null.
     */
    private Byte displayMode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSelectedLogoUrl() {
        return selectedLogoUrl;
    }

    public void setSelectedLogoUrl(String selectedLogoUrl) {
        this.selectedLogoUrl = selectedLogoUrl;
    }

    public Byte getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(Byte displayMode) {
        this.displayMode = displayMode;
    }
}
