/*
 * Binds a list of parking lots to single-line rows and colours one chosen row; callers pick it
 * with setHighlight, which redraws the list at once.
 */
package com.taltevo.android.vendor.modual.park.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.rest.parking.ParkingLotDTO;

import java.util.List;

/**
 * The parking lots of a pick-a-lot popup, one name a row; the row set with setHighlight (the lot
 * in use) is drawn in the highlight colour.
 */
public class ParkPopupAdapter extends BaseAdapter {
    private static final int COLOR_HIGHLIGHT = Color.parseColor("#FF1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#FF212121");

    private final List<ParkingLotDTO> parkingLots;
    /**
     * -1 matches no position, so no row is highlighted until setHighlight is called.
     */
    private int highlight = -1;

    public ParkPopupAdapter(List<ParkingLotDTO> parkingLots) {
        this.parkingLots = parkingLots;
    }

    public void setHighlight(int position) {
        highlight = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null lot list counts as empty.
        return parkingLots == null ? 0 : parkingLots.size();
    }

    @Override
    public ParkingLotDTO getItem(int position) {
        return parkingLots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(getItem(position).getName());
        // The colour is set on every bind, both ways, so a recycled view that was highlighted does
        // not carry its colour to another row.
        textView.setTextColor(position == highlight ? COLOR_HIGHLIGHT : COLOR_NORMAL);
        return convertView;
    }
}
