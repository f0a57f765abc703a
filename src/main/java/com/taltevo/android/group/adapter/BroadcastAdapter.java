/*
 * Shows a list of broadcast records in a RecyclerView. Each row's layout is inflated into a
 * ViewHolder that caches its four text views, and onBindViewHolder fills those views from the
 * record at that row's position. The row count is read from the list handed to the constructor.
 */
package com.taltevo.android.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.rest.group.BroadcastDTO;

import java.util.ArrayList;
import java.util.List;

public class BroadcastAdapter extends RecyclerView.Adapter<BroadcastAdapter.ViewHolder> {
    private List<BroadcastDTO> mBroadcastDTOs;

    public BroadcastAdapter(List<BroadcastDTO> broadcastDTOs) {
        mBroadcastDTOs = new ArrayList<>();
        // The caller's list is kept by reference rather than copied, so later changes to it show
        // up in getItemCount and binding.
        mBroadcastDTOs = broadcastDTOs;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mContent;
        TextView mCreateTime;
        TextView mCreator;

        /**
         * The views are looked up once per holder, so rebinding a recycled row needs no more
         * findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mCreateTime = (TextView) itemView.findViewById(R.id.create_time);
            mCreator = (TextView) itemView.findViewById(R.id.creator);
        }

        public void bindView(BroadcastDTO broadcastDTO) {
            mTitle.setText(broadcastDTO.getTitle());
            // The creation time is passed to DateUtils as its getTime() value together with the
            // view's context.
            mCreateTime.setText(DateUtils.formatTime(broadcastDTO.getCreateTime().getTime(), mCreateTime.getContext()));
            mCreator.setText(broadcastDTO.getCreatorName());
            mContent.setText(broadcastDTO.getContent());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_broadcast, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions from 0 to getItemCount() minus one, so get() stays
        // in range while the list is unchanged.
        BroadcastDTO broadcastDTO = mBroadcastDTOs.get(position);
        holder.bindView(broadcastDTO);
    }

    @Override
    public int getItemCount() {
        return mBroadcastDTOs.size();
    }
}
