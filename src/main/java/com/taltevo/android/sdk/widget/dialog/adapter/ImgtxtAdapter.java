/*
 * Binds a list of Item entries to icon-and-label cells in a RecyclerView shown inside a
 * BottomGridDialog. Each cell carries its item's id as a tag. The adapter itself is the click
 * listener for every cell, so a click passes that id to the BottomGridItemClickListener and then
 * dismisses the dialog. Margins between cells are chosen per position during binding.
 */
package com.taltevo.android.sdk.widget.dialog.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.dialog.BottomGridDialog;
import com.taltevo.android.sdk.widget.dialog.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ImgtxtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private List<Item> mData = new ArrayList<>();

    private BottomGridDialog mBottomGridDialog;
    private BottomGridDialog.BottomGridItemClickListener mListener;

    public ImgtxtAdapter(BottomGridDialog bottomGridDialog, List<Item> data, BottomGridDialog.BottomGridItemClickListener listener) {
        mBottomGridDialog = bottomGridDialog;
        // The given list replaces the empty default and is kept by reference, so later changes to
        // it appear only after the adapter is notified.
        mData = data;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imgtxt, parent, false);
        // One listener serves all cells; the clicked item is told apart by the view's tag, not by
        // its position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = mData.get(position);
        // A null entry is skipped, so its cell keeps whatever content the holder last showed.
        if (item == null) {
            return;
        }

        // A nonzero text resource id takes precedence over the plain text; empty or null plain
        // text is shown as a single space.
        if (item.getTextId() == 0) {
            ((ViewHolder)holder).txt.setText(TextUtils.isEmpty(item.getText()) ? " " : item.getText());
        } else {
            ((ViewHolder)holder).txt.setText(item.getTextId());
        }
        ((ViewHolder)holder).img.setImageResource(item.getIconId());
        ((ViewHolder)holder).itemView.setTag(item.getId());

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((ViewHolder) holder).item.getLayoutParams();
        int margin4 = ((ViewHolder)holder).item.getContext().getResources().getDimensionPixelSize(com.taltevo.android.sdk.widget.R.dimen.sdk_spacing_medium);
        int margin16 = ((ViewHolder)holder).item.getContext().getResources().getDimensionPixelSize(com.taltevo.android.sdk.widget.R.dimen.sdk_spacing_xl);
        int margin24 = ((ViewHolder)holder).item.getContext().getResources().getDimensionPixelSize(com.taltevo.android.sdk.widget.R.dimen.sdk_spacing_xxl);
        // The right margin is the xxl spacing for the first and last cells and the xl spacing for
        // the others. Only the first cell gets a left margin, the xl spacing. With a single item,
        // position 0 takes the first branch.
        if (position == 0) {
            layoutParams.leftMargin = margin16;
            layoutParams.topMargin = margin4;
            layoutParams.rightMargin = margin24;
            layoutParams.bottomMargin = margin4;
        } else if (position == getItemCount() -1) {
            layoutParams.rightMargin = margin24;
        }else {
            layoutParams.rightMargin = margin16;
        }
        // Top and bottom margins are set for every position after the branch, using the medium
        // spacing.
        layoutParams.topMargin = margin4;
        layoutParams.bottomMargin = margin4;
        ((ViewHolder)holder).item.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing and the dialog stays open.
        if (mListener != null) {
            mListener.onClick((Integer) v.getTag());
            mBottomGridDialog.dismiss();
        }
    }

    /**
     * item is the cell's root RelativeLayout, whose layout params receive the margins; img and txt
     * show the item's icon and label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout item;
        ImageView img;
        TextView txt;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
            img = (ImageView) itemView.findViewById(com.taltevo.android.sdk.R.id.icon);
            txt = (TextView) itemView.findViewById(com.taltevo.android.sdk.widget.R.id.text);
        }


    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
