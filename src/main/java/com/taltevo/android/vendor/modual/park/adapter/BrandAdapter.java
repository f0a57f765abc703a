/*
 * Backs a PinnedSectionListView of brand names built from a flat list of Items. An Item with type
 * 0 is a section header, which stays pinned and uses the header layout. An Item with type 1 is a
 * row, which uses the text layout. Section lookup uses the character code of the item text's first
 * character as the section number. getPositionForSection and getSectionForPosition both rely on
 * that convention.
 */
package com.taltevo.android.vendor.modual.park.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.PinnedSectionListView;
import com.taltevo.android.vendor.modual.park.model.Item;

import java.util.ArrayList;

public class BrandAdapter extends ArrayAdapter implements PinnedSectionListView.PinnedSectionListAdapter,
        SectionIndexer {

    private static final int VIEW_TYPE_COUNT = 2;
    /**
     * This holds the caller's own list, not a copy. The constructor replaces this empty default.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private LayoutInflater mInflater;

    public BrandAdapter(Context context, int resource, ArrayList<Item> objects) {
        // No objects are passed to the superclass, so ArrayAdapter's internal list stays empty.
        // getCount and getItem are overridden to read items instead.
        super(context, resource);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = objects;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Item item = getItem(position);
        // The ListView only hands back a convertView of the same view type, so a recycled view
        // already has the right layout and holder.
        if (type == 0) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.simple_list_item_text_header, parent, false);
            }
            GroupViewHolder holder = getGroupHolder(convertView);
            holder.textView.setText(item.text);
        } else if (type == 1) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.simple_list_item_text1, parent, false);
            }
            ChildViewHolder holder = getChildHolder(convertView);
            holder.textView.setText(item.text);
            //如果是最后一个则隐藏分割线
            if (position + 1 < getCount()) {
                if (getItemViewType(position + 1) == 0) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    private GroupViewHolder getGroupHolder(View convertView) {
        // The holder is cached in the view's tag, so findViewById runs only once per inflated
        // view.
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private ChildViewHolder getChildHolder(View convertView) {
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Type values must lie in 0..VIEW_TYPE_COUNT-1, that is 0 or 1, for the ListView's
        // recycling by type.
        return items.get(position).type;
    }


    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Nullable
    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header items stay stuck at the top while scrolling.
        return viewType == 0;
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided; only the position and section mappings below are used.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // This returns the first item whose text starts with that character code. For example,
        // sectionIndex 66 ('B') matches the first text beginning with "B". It returns -1 when no
        // item matches.
        for (int i = 0; i < getCount(); i++) {
            String text = items.get(i).text;

            char firstChar = text.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // For example, "Audi" gives section 65, which getPositionForSection maps back to the first
        // item starting with 'A'.
        char firstChar = items.get(position).text.charAt(0);
        return firstChar;
    }

    static class GroupViewHolder {
        TextView textView;

        private GroupViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(android.R.id.text1);
        }
    }

    static class ChildViewHolder {
        TextView textView;
        View divider;

        private ChildViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(android.R.id.text1);
            divider = convertView.findViewById(R.id.divider);
        }
    }


}
