/*
 * Backs a list view with rows of Android's built-in two-line layout. For each position, getView
 * asks the subclass for the title and subtitle of that item. The adapter holds the reference it is
 * given rather than a copy.
 */
package com.taltevo.android.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of two-line rows (a name, and a line below it); the list is the caller's, shown as it
 * stands after notifyDataSetChanged.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mList;

    protected TwoLineAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected abstract CharSequence title(T item);

    protected abstract CharSequence subtitle(T item);

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem for a position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both of its texts are set again below, so it
        // never keeps the text of the item it showed before.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row to itself.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title(item));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(subtitle(item));
        return convertView;
    }
}
