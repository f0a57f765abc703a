/*
 * Serves rows straight from the list its screen passes in, so changes the screen makes to that
 * list show after a notify; subclasses supply the row views.
 */
package com.taltevo.android.contacts;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of a discovery screen (nearby neighbours, nearby groups) over the screen's own
 * list, which the screen fills and then notifies.
 */
public abstract class BaseDiscoveryAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public BaseDiscoveryAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are added or removed ahead of it.
        return position;
    }
}
