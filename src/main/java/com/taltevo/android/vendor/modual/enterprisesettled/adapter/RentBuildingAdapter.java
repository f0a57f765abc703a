/*
 * Shows buildings for rent as rows of the shared list_item_enterprise_settle layout, with a
 * poster, subject, rentable area and an option label. The poster is the first attachment's content
 * URL, and the area text goes through the square_meters string. Clicking the label opens
 * SettleApplyActivity with FOR_RENT as source and the item's id. getView reuses a recycled row's
 * Holder from the view tag through getHolder, which rebinds the Holder's item each time so its
 * single click listener targets the row now shown. The isActive flag picks the label (expand or
 * enter) and the apply type (EXPANSION or APPLY).
 */
package com.taltevo.android.vendor.modual.enterprisesettled.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.settle.SettleApplyActivity;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;
import com.taltevo.rest.techpark.expansion.BuildingForRentDTO;

import java.util.List;

public class RentBuildingAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, held by reference; the caller appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<BuildingForRentDTO> dataList;
    private boolean isActive = false;

    public RentBuildingAdapter(Context context, List<BuildingForRentDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * The flag is read on every bind and on every click, so rows already on screen show the new
     * label only after they are bound again.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, not the item's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(Res.layout(context, "list_item_enterprise_settle"),
                    parent, false);
        }

        final BuildingForRentDTO dto = dataList.get(position);
        // The Holder must be rebound to this item before the fields below are filled, or a
        // recycled row would send the old item's id when clicked.
        Holder holder = getHolder(convertView, isActive, dto);

        // With null or empty attachments the image call is skipped; otherwise only the first
        // attachment is used.
        if (null != dto.getAttachments() && dto.getAttachments().size() > 0) {
            RequestManager.applyPortrait(holder.poster, dto.getAttachments().get(0).getContentUrl());
        }

        holder.title.setText(dto.getSubject());

        // The area text is formatted through the square_meters string resource. An empty value
        // clears the text.
        if (!Utils.isNullString(dto.getRentAreas())) {
            holder.desc.setText(context.getString(Res.string(context, "square_meters"), dto.getRentAreas()));
        } else {
            holder.desc.setText("");
        }

        if (isActive) {
            // Chosen on every bind, matching the apply type the click will send.
            holder.option.setText(Res.string(context, "enterprise_settled_expand"));
        } else {
            holder.option.setText(Res.string(context, "enterprise_settled_enter"));
        }

        return convertView;
    }

    public Holder getHolder(View view, boolean isActive, BuildingForRentDTO dto) {
        // A newly inflated view carries no tag, so this cast gives null and a new Holder is
        // created.
        Holder holder = (Holder) view.getTag();

        if(holder == null) {
            // The isActive value is passed only when a view gets its first Holder.
            holder = new Holder(view, isActive, dto);
            view.setTag(holder);
        }
        // Reassigned on every bind so the listener, created once per view, always uses the current
        // item.
        holder.dto = dto;
        return holder;
    }

    class Holder {
        public NetworkImageView poster;
        public TextView title;
        public TextView desc;
        public TextView option;
        // Item currently bound to this (possibly recycled) row
        public BuildingForRentDTO dto;

        /**
         * The click reads the adapter's current active flag, as the label does.
         */
        public Holder(View view, final boolean isActive, BuildingForRentDTO dto) {
            this.dto = dto;
            poster = (NetworkImageView) view.findViewById(Res.id(context, "img_enterprise"));
            title = (TextView) view.findViewById(Res.id(context, "showEnterpriseName"));
            desc = (TextView) view.findViewById(Res.id(context, "tv_desc"));
            option = (TextView) view.findViewById(Res.id(context, "tv_option"));

            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(RentBuildingAdapter.this.isActive) {
                        SettleApplyActivity.actionActivity(context, ApplyEntryApplyType.EXPANSION,
                                ApplyEntrySourceType.FOR_RENT, Holder.this.dto.getId());
                    } else {
                        SettleApplyActivity.actionActivity(context, ApplyEntryApplyType.APPLY,
                                ApplyEntrySourceType.FOR_RENT, Holder.this.dto.getId());
                    }

                }
            });
        }
    }
}
