/*
 * Maps the flat positions a ListView asks for onto (section, row) pairs built from the subclass's
 * per-section counts. getCount adds up the sections, and getSectionForPosition and
 * getPositionInSectionForPosition walk the same running total, so each flat method (getItem,
 * isEnabled, getItemViewType, getView) turns its position into a pair and hands off to its
 * section-based abstract counterpart. Every lookup walks the sections from the start, so it costs
 * time in proportion to the number of sections.
 */
package com.taltevo.android.sdk.widget.lettersectionslistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter over rows grouped in sections. The list holds the rows of all sections one after the
 * other (sections take no rows of their own); LetterSectionsListView draws the header view of the
 * section at the top beside its rows.
 */
public abstract class BaseSectionsAdapter extends BaseAdapter {

    public abstract int getSectionCount();

    /**
     * A section with 0 rows takes no positions and is passed over by the lookups.
     */
    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int row);

    public abstract boolean isRowEnabled(int section, int row);

    /**
     * Should lie in [0, getViewTypeCount()); any other value is replaced by 0 in
     * getItemViewType(int).
     */
    public abstract int getItemViewType(int section, int row);

    public abstract View getItemView(int section, int row, View convertView, ViewGroup parent);

    /**
     * Only LetterSectionsListView draws this; getView never returns it, so a header takes no list
     * position.
     */
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        // Recomputed on every call with nothing cached, so a change in the subclass's counts shows
        // up at once.
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i);
        }
        return count;
    }

    /** The section a list position falls in, or -1 past the last row. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int count = getCountForSection(i);
            // Example: counts 3, 0, 2 put section 0 at positions 0-2, leave section 1 empty and
            // put section 2 at 3-4, so position 4 returns 2; a negative position never matches and
            // gives -1.
            if (position >= start && position < start + count) {
                return i;
            }
            start += count;
        }
        return -1;
    }

    /** The row of a list position within its section, or -1 past the last row. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int count = getCountForSection(i);
            if (position >= start && position < start + count) {
                // Same walk as above: position 4 with counts 3, 0, 2 gives row 4 - 3 = 1.
                return position - start;
            }
            start += count;
        }
        return -1;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        // Positions out of range give null instead of reaching the subclass.
        return section < 0 ? null : getItem(section, getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView ask isEnabled for each row, which lets isRowEnabled take effect.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int section = getSectionForPosition(position);
        return section >= 0 && isRowEnabled(section, getPositionInSectionForPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        int type = section < 0 ? 0 : getItemViewType(section, getPositionInSectionForPosition(position));
        // Clamping keeps the recycler from getting a type index outside its range; a bad type
        // falls back to 0.
        return type >= 0 && type < getViewTypeCount() ? type : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }
}
