/*
 * Base for MaterialSpinner rows. It keeps the context for subclasses and uses each row's position
 * as its id. Subclasses return the item and the shown text for a position.
 */
package com.taltevo.android.vendor.widget.spinner;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * The rows of a MaterialSpinner's drop-down list: get(i) is the item handed to the listener,
 * getText(i) the text the spinner shows once the row is picked.
 */
public abstract class MaterialSpinnerBaseAdapter<T> extends BaseAdapter {
    protected final Context context;

    public MaterialSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract T get(int index);

    public abstract String getText(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }
}
