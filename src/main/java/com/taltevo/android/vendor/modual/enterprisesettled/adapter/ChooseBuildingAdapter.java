/*
 * Adapts a list of building records for a list view, one row per building showing its name. Rows
 * use the same item layout as the apartment chooser, and the view-holder kept in each row's tag
 * saves repeated id lookups when rows are recycled.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.community.BuildingDTO;

import java.util.ArrayList;
import java.util.List;

public class ChooseBuildingAdapter extends BaseAdapter {
    /**
     * The caller's list itself is kept, so it must not be null; getCount and getItem read it
     * directly.
     */
    private List<BuildingDTO> mBuildings;

    public ChooseBuildingAdapter(List<BuildingDTO> buildings) {
        mBuildings = new ArrayList<>();
        mBuildings = buildings;
    }

    @Override
    public int getCount(){
        return mBuildings.size();
    }

    @Override
    public BuildingDTO getItem(int position) {
        return mBuildings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to one building if the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_building, parent, false);
        }
        ViewHolder holder = getHolder(convertView);
        BuildingDTO building = getItem(position);
        // An empty name clears the text so a reused row does not keep the previous building's
        // name.
        if (!TextUtils.isEmpty(building.getName())) {
            holder.textView.setText(building.getName());
        } else {
            holder.textView.setText("");
        }
        return convertView;
    }

    /**
     * Builds and tags a holder only on the first bind of a new row; every later bind of that view
     * reuses it.
     */
    private ViewHolder getHolder(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {
        TextView textView;

        private ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text);
        }
    }
}
