/*
 * Plain mutable holder for one menu row's values; getItemId returns the same id field.
 */
package com.taltevo.android.sdk.widget.optionmenu;

/**
 * One row of an OptionMenuView: an id the click handler tells rows apart by, an optional icon
 * (0 for none), a title and any object the caller wants back on click.
 */
public class IconOptionItem {

    public int id;
    /**
     * 0 selects the row layout without an icon in OptionMenuView.bindData.
     */
    public int iconId;
    public String title;
    public Object object;

    public IconOptionItem(int id, int iconId, String title, Object object) {
        this.id = id;
        this.iconId = iconId;
        this.title = title;
        this.object = object;
    }

    public int getItemId() {
        return id;
    }
}
