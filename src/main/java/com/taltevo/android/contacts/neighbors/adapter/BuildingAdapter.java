/*
 * Binds a list of buildings to grid cells, showing each building's name and marking the one whose
 * name matches the selected value with theme-coloured text and a visible check icon. getView
 * inflates a cell or reuses a recycled one, and keeps a ViewHolder in the cell's tag. The holder
 * reads the adapter's selection field each time it binds, so a new selection appears only on rows
 * bound after setSelectedBuildingNum is called.
 */
package com.taltevo.android.contacts.neighbors.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.address.BuildingDTO;

import java.util.ArrayList;
import java.util.List;

public class BuildingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Matched against each building's name rather than its position; a null value matches no
     * building.
     */
    private String selectedBuildingNum;
    private List<BuildingDTO> mList = new ArrayList<>();

    public BuildingAdapter(Context context, List<BuildingDTO> list) {
        mContext = context;
        mList = list;
        selectedBuildingNum = "";
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BuildingDTO getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so two items can share an id; a null list or null
        // item yields 0.
        return mList == null ? 0 : mList.get(position) == null ? 0 : (mList.get(position)).hashCode();
    }

    public void setSelectedBuildingNum(String selectedBuildingNum) {
        // Only stores the value; rows already on screen keep their old highlight until the list
        // binds them again.
        this.selectedBuildingNum = selectedBuildingNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        // A recycled view already carries its ViewHolder in its tag, so the view lookups by id run
        // once per inflated cell.
        if (null == convertView) {
            view = View.inflate(mContext, R.layout.grid_item_building, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.setData(getItem(position));

        return view;
    }
    private class ViewHolder {
        TextView tvNum;
        ImageView ivBuildingCheck;

        public ViewHolder(View view) {
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            ivBuildingCheck = (ImageView) view.findViewById(R.id.iv_building_checked);
        }

        public void setData(BuildingDTO building) {
            // A null building returns early, so the cell keeps whatever name and highlight a
            // recycled view last showed.
            if (building == null) {
                return;
            }

            tvNum.setText(building.getBuildingName());
            if (selectedBuildingNum == null || !selectedBuildingNum.equals(building.getBuildingName())) {
                tvNum.setTextColor(ContextCompat.getColor(mContext,R.color.sdk_color_black_light));
                ivBuildingCheck.setVisibility(View.INVISIBLE);
            }else {
                tvNum.setTextColor(ContextCompat.getColor(mContext,R.color.sdk_color_theme));
                ivBuildingCheck.setVisibility(View.VISIBLE);
            }
        }
    }
}
