/*
 * Shows a list of buildings, one row each, in the list_item_enterprise_settle layout, with the
 * poster, name, description and an option label. Clicking the label opens SettleApplyActivity with
 * the building as source and that building's id. getView inflates a row only when none is recycled
 * and fetches its Holder through getHolder, which stores the Holder as the view's tag. getHolder
 * also rebinds the Holder's building on each call, so the one click listener made per view always
 * acts on the building now shown. The isActive flag picks both the label text and the apply type
 * sent, EXPANSION when true and APPLY when false.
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
import com.taltevo.rest.community.BuildingDTO;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;

import java.util.ArrayList;

public class EnterpriseSettledAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the owner appends to this same list and calls
     * notifyDataSetChanged to show new rows.
     */
    private ArrayList<BuildingDTO> dataList;
    /**
     * Stays false, giving the enter label and the APPLY type, until setActive is called.
     */
    private boolean isActive = false;

    public EnterpriseSettledAdapter(Context context, ArrayList<BuildingDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Read on every getView and on every click of a row, so rows need a fresh bind after a
     * change.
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
        // The id is the row position, not the building id, so it changes whenever rows are added
        // or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(Res.layout(context, "list_item_enterprise_settle"),
                    parent, false);
        }

        final BuildingDTO dto = dataList.get(position);
        // Done before any text is set, because a recycled view must point its Holder at this
        // position's building before binding.
        Holder holder = getHolder(convertView, isActive, dto);
        // Reads the same element as dto; the poster URL is loaded into the NetworkImageView on
        // every bind.
        RequestManager.applyPortrait(holder.poster, dataList.get(position).getPosterUrl());
        holder.title.setText(dto.getName());

        // An empty description clears the text, so a recycled row does not show the previous
        // building's description.
        if (!Utils.isNullString(dto.getDescription())) {
            holder.desc.setText(dto.getDescription());
        } else {
            holder.desc.setText("");
        }

        // The label is set again on every bind, so a recycled row never keeps a label chosen under
        // the old flag.
        if (isActive) {
            holder.option.setText(Res.string(context, "enterprise_settled_expand"));
        } else {
            holder.option.setText(Res.string(context, "enterprise_settled_enter"));
        }

        return convertView;
    }

    class Holder {
        public NetworkImageView poster;
        public TextView title;
        public TextView desc;
        public TextView option;
        // Building currently bound to this (possibly recycled) row
        public BuildingDTO dto;

        /**
         * The click reads the adapter's current active flag, so later setActive calls change
         * both the label and which apply type this row's click sends.
         */
        public Holder(View view, final boolean isActive, BuildingDTO dto) {
            this.dto = dto;
            poster = (NetworkImageView) view.findViewById(Res.id(context, "img_enterprise"));
            title = (TextView) view.findViewById(Res.id(context, "showEnterpriseName"));
            desc = (TextView) view.findViewById(Res.id(context, "tv_desc"));
            option = (TextView) view.findViewById(Res.id(context, "tv_option"));

            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(EnterpriseSettledAdapter.this.isActive) {
                        SettleApplyActivity.actionActivity(context, ApplyEntryApplyType.EXPANSION,
                                ApplyEntrySourceType.BUILDING, Holder.this.dto.getId());
                    } else {
                        SettleApplyActivity.actionActivity(context, ApplyEntryApplyType.APPLY,
                                ApplyEntrySourceType.BUILDING, Holder.this.dto.getId());
                    }

                }
            });
        }
    }

    public Holder getHolder(View view, boolean isActive, BuildingDTO dto) {
        // A freshly inflated view has no tag yet, so the cast yields null and a Holder is built
        // below.
        Holder holder = (Holder) view.getTag();

        if(holder == null) {
            // The isActive argument reaches Holder only here, on the first bind of a view.
            holder = new Holder(view, isActive, dto);
            view.setTag(holder);
        }
        // Without this, a recycled view's click would still send the id of the building it was
        // first bound to.
        holder.dto = dto;
        return holder;
    }
}
