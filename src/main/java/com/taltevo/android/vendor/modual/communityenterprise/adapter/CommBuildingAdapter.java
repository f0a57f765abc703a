/*
 * Lists buildings by name in a single-choice list and marks the row whose name equals the value
 * set through setChecked. A row is inflated only when no recycled view is given, and its child
 * views are found once and cached in a Holder kept as the view tag, so getView only rebinds the
 * text and the check mark.
 */
package com.taltevo.android.vendor.modual.communityenterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.community.BuildingDTO;

import java.util.ArrayList;
import java.util.List;

public class CommBuildingAdapter extends BaseAdapter {

    private List<BuildingDTO> dataSet = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Compared against BuildingDTO names; null marks no row.
     */
    private String checkedItem;

    /**
     * Keeps the caller's list as the data set; it must be non-null, since getCount calls size on
     * it.
     */
    public CommBuildingAdapter(Context context, List<BuildingDTO> categories) {
        mInflater = LayoutInflater.from(context);
        this.dataSet = categories;
    }

    /**
     * Only stores the value; the list must be refreshed, e.g. with notifyDataSetChanged, for the
     * mark to move.
     */
    public void setChecked(String checkedId){
        this.checkedItem = checkedId;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public BuildingDTO getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(Res.layout(TaltevoApp.getContext(), "list_item_category"), parent, false);
        }
        Holder holder = getHolder(convertView);

        BuildingDTO dto = dataSet.get(position);

        if (dto != null) {
            holder.tvDisplayName.setText(dto.getName());
            // Both branches set visibility, so a recycled row never keeps a stale check mark.
            if (dto.getName() != null && dto.getName().equals(checkedItem)) {
                holder.imgCheckable.setVisibility(View.VISIBLE);
            } else {
                holder.imgCheckable.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Creates and tags a Holder the first time a view is seen; later calls with the same recycled
     * view return the cached one.
     */
    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {
        private TextView tvDisplayName;
        private ImageView imgCheckable;

        public Holder(View view) {
            tvDisplayName = (TextView) view.findViewById(Res.id(TaltevoApp.getContext(), "tv_display_name"));
            imgCheckable = (ImageView) view.findViewById(Res.id(TaltevoApp.getContext(), "img_checkable"));
        }
    }
}
