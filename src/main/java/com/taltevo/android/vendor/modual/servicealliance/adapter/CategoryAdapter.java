/*
 * Shows service alliance categories as list rows, each with a logo and a name. For each position,
 * getView reuses the recycled row or inflates a new one, then gets the ViewHolder cached in the
 * row's tag (creating it on first use) and binds that position's category to it. Binding sets the
 * title text, picks its size from the name's length, and loads the logo through RequestManager
 * with a default drawable.
 */
package com.taltevo.android.vendor.modual.servicealliance.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDTO;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<ServiceAllianceCategoryDTO> mServiceAllianceCategoryDTOs;

    public CategoryAdapter(ArrayList<ServiceAllianceCategoryDTO> serviceAllianceCategoryDTOs) {
        // The empty list made here is replaced at once by the caller's list, which the adapter
        // holds directly, so later changes to that list show after the adapter is notified.
        mServiceAllianceCategoryDTOs = new ArrayList<>();
        this.mServiceAllianceCategoryDTOs = serviceAllianceCategoryDTOs;
    }

    @Override
    public int getCount() {
        return mServiceAllianceCategoryDTOs.size();
    }

    @Override
    public ServiceAllianceCategoryDTO getItem(int position) {
        return this.mServiceAllianceCategoryDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a given category's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_service_alliance_category, parent, false);
        }
        // Caching the holder in the row's tag means findViewById runs only once per inflated row,
        // not on every bind.
        ViewHolder viewHolder = getHolder(convertView);
        ServiceAllianceCategoryDTO  serviceAllianceCategoryDTO = getItem(position);
        viewHolder.bindData(serviceAllianceCategoryDTO);
        return convertView;
    }

    private ViewHolder getHolder(View convertView){
        // A freshly inflated row has no tag yet, so the holder is created and stored on first use.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    private static final String TAG = CategoryAdapter.class.getSimpleName();

    public class ViewHolder extends RecyclerView.ViewHolder {
        private NetworkImageView logo;
        private TextView title;

        public ViewHolder(View convertView) {
            super(convertView);
            logo = (NetworkImageView) convertView.findViewById(R.id.logo);
            title = (TextView) convertView.findViewById(R.id.title);
        }

        public void bindData(ServiceAllianceCategoryDTO serviceAllianceCategoryDTO) {
            // With a null or empty name the title keeps its current text and size, which on a
            // reused row are the previous category's.
            if (TextUtils.isEmpty(serviceAllianceCategoryDTO.getName())) {

            } else {
                title.setText(serviceAllianceCategoryDTO.getName());
                // Example: a 7-character name gets 14sp, while a name of exactly 6 characters gets
                // 16sp.
                if (serviceAllianceCategoryDTO.getName().length() > 6) {
                    title.setTextSize(14); //超过6个字14sp,否则16sp
                } else {
                    title.setTextSize(16);
                }
            }
            // The logo is loaded whatever the name is, with default_bg as the fallback image.
            RequestManager.applyPortrait(logo, R.drawable.default_bg, serviceAllianceCategoryDTO.getLogoUrl());
        }

    }

}
