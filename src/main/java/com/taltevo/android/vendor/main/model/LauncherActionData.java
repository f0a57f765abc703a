/*
 * Mutable holder for one launcher action: a layout name, an item location string and two flags. It
 * is built empty by the no-argument constructor and filled through setters.
 */
package com.taltevo.android.vendor.main.model;

public class LauncherActionData {

    private String layoutName;
    private String itemLocation;
    /**
     * Both flags default to false until set. Their getters keep the "is" prefix, while their
     * setters drop it (setLoadingIndex, setParentViewIndex).
     */
    private boolean isLoadingIndex;
    private boolean isParentViewIndex;

    public LauncherActionData(){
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

    public boolean isLoadingIndex() {
        return isLoadingIndex;
    }

    public void setLoadingIndex(boolean loadingIndex) {
        isLoadingIndex = loadingIndex;
    }

    public boolean isParentViewIndex() {
        return isParentViewIndex;
    }

    public void setParentViewIndex(boolean parentViewIndex) {
        isParentViewIndex = parentViewIndex;
    }
}
