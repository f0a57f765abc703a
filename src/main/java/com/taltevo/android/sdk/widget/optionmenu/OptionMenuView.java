/*
 * Inflates a menu layout once, then fills its options container with one inflated row per
 * IconOptionItem each time bindData runs. The row layout is chosen by whether the item has an
 * icon, and each row's click passes the item back through OnOptionClickListener by way of a
 * MildClickListener.
 */
package com.taltevo.android.sdk.widget.optionmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.R;

import java.util.List;

/**
 * A pop-up menu's content: one row per IconOptionItem, with its icon when it has one; a click on a
 * row goes to the listener with that item. The caller puts getView() in a PopupWindow.
 */
public class OptionMenuView {

    private final Context mContext;
    private final OnOptionClickListener mListener;
    private final View mView;
    private final LinearLayout mLayoutOptions;

    public OptionMenuView(Context context, OnOptionClickListener listener) {
        mContext = context;
        mListener = listener;
        // Inflated with no parent, since the caller places the view in its own container.
        mView = LayoutInflater.from(context).inflate(R.layout.option_menu_view, null);
        mLayoutOptions = (LinearLayout) mView.findViewById(R.id.layout_options);
    }

    public View getView() {
        return mView;
    }

    public void bindData(List<IconOptionItem> items) {
        // Rows from an earlier bind are dropped first, so bindData can run again with a new list;
        // null leaves the menu empty.
        mLayoutOptions.removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The loop variable is final, so each row's listener keeps its own item.
        for (final IconOptionItem item : items) {
            View row;
            if (item.iconId != 0) {
                // Inflated against mLayoutOptions without attaching, so the row's layout params
                // come from its XML and addView attaches it below.
                row = inflater.inflate(R.layout.option_menu_item_with_icon, mLayoutOptions, false);
                ((ImageView) row.findViewById(R.id.icon)).setImageResource(item.iconId);
            } else {
                row = inflater.inflate(R.layout.option_menu_item_simple, mLayoutOptions, false);
            }
            ((TextView) row.findViewById(R.id.tv_menu_item_display)).setText(item.title);
            row.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    // With no listener, clicks do nothing.
                    if (mListener != null) {
                        mListener.onOptionClick(item);
                    }
                }
            });
            mLayoutOptions.addView(row);
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(IconOptionItem item);
    }
}
