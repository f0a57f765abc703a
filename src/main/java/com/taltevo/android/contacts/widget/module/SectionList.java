/*
 * Holds one column's entries, its selection index and five colours as public fields, which the
 * selector view reads each time it draws the column.
 */
package com.taltevo.android.contacts.widget.module;

import java.util.List;

/**
 * One column of a section selector: its entries, the selected one, and the colours it is drawn
 * in. getTag gives the text shown for entry i.
 */
public abstract class SectionList<T> {

    public int listBackgroundColor;
    public int defaultItemColor;
    public int defaultTextColor;
    public int selectedItemColor;
    public int selectedTextColor;

    /**
     * -1 means nothing is selected, and getSelected gives null for it and for any index outside 0
     * to size() - 1.
     */
    public int currentSelectedPosition = -1;
    public List<T> dtoList;

    public SectionList() {
    }

    public int size() {
        // A null dtoList counts as an empty column.
        return dtoList == null ? 0 : dtoList.size();
    }

    public T getSelected() {
        return currentSelectedPosition >= 0 && currentSelectedPosition < size() ? dtoList.get(currentSelectedPosition) : null;
    }

    public abstract String getTag(int i);
}
