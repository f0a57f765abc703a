/*
 * Feeds a list view with car series entries, one row per entry, each showing the series name.
 * getView inflates a row only when no recycled row is given. getHolder caches a ViewHolder in the
 * row's tag, so the name view is looked up once per row view. The constructor keeps the caller's
 * list itself, and every count and item call reads it.
 */
package com.taltevo.android.vendor.modual.park.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.parking.ParkingCarSerieDTO;

import java.util.ArrayList;
import java.util.List;

public class SubBrandCategoryAdapter extends BaseAdapter {

    private List<ParkingCarSerieDTO> carSeries = new ArrayList<>();

    public SubBrandCategoryAdapter(List<ParkingCarSerieDTO> carSeries) {
        this.carSeries = carSeries;
    }

    @Override
    public int getCount() {
        return carSeries.size();
    }

    @Override
    public Object getItem(int position) {
        return carSeries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes if items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sub_brand_category, parent, false);
        }

        ViewHolder holder = getHolder(convertView);
        ParkingCarSerieDTO dto = carSeries.get(position);
        // A null or empty name returns the row with its text left as it was.
        if (TextUtils.isEmpty(dto.getName())) return convertView;
        holder.categoryName.setText(dto.getName());
        return convertView;
    }

    private ViewHolder getHolder(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {
        TextView categoryName;

        private ViewHolder(View v) {
            categoryName = (TextView) v.findViewById(R.id.category_name);
        }
    }

}
