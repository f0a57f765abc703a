/*
 * Binds each group in a shared list to a square network image and loads the group's avatar URL
 * into it through RequestManager. The layout params are rebuilt on every bind because the margins
 * depend on the position. The first item gets the large margin on its left, the last item gets it
 * on its right, and every other item gets small side margins. Top and bottom margins are always
 * medium.
 */
package com.taltevo.android.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.group.GroupDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one square group avatar per item in a row, with extra outer space at both ends.
 */
public class ClubImageAdapter extends RecyclerView.Adapter<ClubImageAdapter.ViewHolder>  {
    /**
     * The caller's list, held by reference. Positions and the item count read it directly, so
     * changes to it must be followed by a notify.
     */
    private List<GroupDTO> mGroupDTOs;

    public ClubImageAdapter(List<GroupDTO> groupDTOs) {
        mGroupDTOs = new ArrayList<>();
        // This replaces the empty list made on the line above, so a null argument leaves the field
        // null.
        mGroupDTOs = groupDTOs;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView mIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (NetworkImageView) itemView.findViewById(R.id.icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_my_club, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupDTO groupDTO = mGroupDTOs.get(position);

        // The same dimension gives both sides, so the avatar size changes only through this
        // resource.
        int width = holder.mIcon.getContext().getResources().getDimensionPixelSize(R.dimen.post_attach_img_square);
        // Height equals width, so every avatar is square.
        int height = width;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
        int small = holder.mIcon.getContext().getResources().getDimensionPixelSize(R.dimen.sdk_spacing_tiny);
        int medium = holder.mIcon.getContext().getResources().getDimensionPixelSize(R.dimen.sdk_spacing_medium);
        int large = holder.mIcon.getContext().getResources().getDimensionPixelSize(R.dimen.sdk_spacing_xl);
        // First and last items get a wider outer margin
        if (position == 0) {
            layoutParams.leftMargin = large;
            layoutParams.topMargin = medium;
            layoutParams.rightMargin = small;
            layoutParams.bottomMargin = medium;
        } else if (position == (getItemCount() - 1)) {
            layoutParams.leftMargin = small;
            layoutParams.topMargin = medium;
            layoutParams.rightMargin = large;
            layoutParams.bottomMargin = medium;
        } else {
            layoutParams.leftMargin = small;
            layoutParams.topMargin = medium;
            layoutParams.rightMargin = small;
            layoutParams.bottomMargin = medium;
        }

        // These params are FrameLayout ones, so the icon's parent in the item layout must be a
        // FrameLayout.
        holder.mIcon.setLayoutParams(layoutParams);
        RequestManager.applyPortrait(holder.mIcon, groupDTO.getAvatarUrl());
    }

    @Override
    public int getItemCount() {
        // This count also decides which position counts as last when margins are chosen.
        return mGroupDTOs.size();
    }
}
