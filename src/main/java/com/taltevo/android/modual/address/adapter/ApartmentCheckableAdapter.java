/*
 * Backs a grid of apartments; getView rebuilds each cell's name, enabled state and checkbox from
 * the apartment list and the selection list. The selection list is never changed here, so the
 * caller edits it and calls notifyDataSetChanged to refresh the checks.
 */
package com.taltevo.android.modual.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.address.ApartmentDTO;

import java.util.List;

/**
 * 可勾选的门牌格子：门牌名，已在选中列表里的打勾；没有住户（无家庭）的门牌置灰。
 */
public class ApartmentCheckableAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ApartmentDTO> mApartments;
    private List<Object> mSelectedList;

    public ApartmentCheckableAdapter(Context context, List<ApartmentDTO> apartments) {
        mInflater = LayoutInflater.from(context);
        mApartments = apartments;
    }

    /**
     * Stores the list itself, not a copy, and does not refresh; until it is set no cell shows as
     * checked.
     */
    public void initSelectedList(List<Object> selectedList) {
        mSelectedList = selectedList;
    }

    @Override
    public int getCount() {
        return mApartments == null ? 0 : mApartments.size();
    }

    @Override
    public ApartmentDTO getItem(int position) {
        return mApartments == null ? null : mApartments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_apartment_checkable, parent, false);
        }
        ApartmentDTO dto = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_apartment_name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_apartment);
        name.setText(dto.getApartmentName());
        // A null family id and a zero family id both count as an apartment with no household.
        boolean registered = dto.getFamilyId() != null && dto.getFamilyId() != 0L;
        name.setEnabled(registered);
        // INVISIBLE rather than GONE keeps the checkbox's space, so names line up across cells.
        check.setVisibility(registered ? View.VISIBLE : View.INVISIBLE);
        check.setChecked(mSelectedList != null && mSelectedList.contains(dto));
        return convertView;
    }
}
