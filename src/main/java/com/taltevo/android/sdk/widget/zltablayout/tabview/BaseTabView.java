/*
 * Interface only: a selected flag plus callbacks for a tab gaining and losing selection.
 */
package com.taltevo.android.sdk.widget.zltablayout.tabview;

/**
 * A ZLTabLayout tab's custom view; it draws its own selected and unselected look.
 */
public interface BaseTabView {

    boolean isSelected();

    void setSelected(boolean selected);

    void onSelected();

    void onUnselected();
}
