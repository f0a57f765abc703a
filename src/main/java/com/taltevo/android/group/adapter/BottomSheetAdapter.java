/*
 * Shows a fixed array of strings, one per row, for a bottom sheet list. The adapter is declared
 * with the raw RecyclerView.Adapter type, so the framework overrides receive the base holder type
 * and pass it on to typed helpers that work with this file's own ViewHolder.
 */
package com.taltevo.android.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;

public class BottomSheetAdapter extends RecyclerView.Adapter {

    private String[] items;

    public BottomSheetAdapter(String[] items) {
        this.items = items;
    }

    /**
     * Inflates one bottom-sheet row and wraps it in this adapter's holder.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                recycler_item_bottom_sheet, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Row position maps directly to the array index.
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because onCreateViewHolder only ever creates this adapter's
        // ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
