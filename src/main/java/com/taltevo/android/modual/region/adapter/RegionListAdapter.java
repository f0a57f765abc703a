/*
 * Adapts RegionDTO items to simple one-line rows that show each region's name.
 */
package com.taltevo.android.modual.region.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.taltevo.rest.region.RegionDTO;

import java.util.List;

/**
 * 城市（地区）列表：每行显示地区名。
 */
public class RegionListAdapter extends ArrayAdapter<RegionDTO> {

    public RegionListAdapter(Context context, List<RegionDTO> regionDTOs) {
        super(context, android.R.layout.simple_list_item_1, regionDTOs);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        // The base view binds the item's toString into text1, and the next line overwrites it with
        // getName, so RegionDTO needs no toString of its own.
        android.view.View view = super.getView(position, convertView, parent);
        ((android.widget.TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
