/*
 * Adapts a list of address records for a list view, one row per record showing only its apartment
 * name. getView reuses a recycled row when one is given, and getHolder keeps that row's TextView
 * in the view's tag so the lookup by id runs once per row.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.address.AddressDTO;

import java.util.ArrayList;
import java.util.List;

public class ChooseApartmentAdapter extends BaseAdapter {
    /**
     * Holds the very list given to the constructor, so it must be non-null; its size and order
     * define the rows.
     */
    private List<AddressDTO> mAddressDTOs;

    public ChooseApartmentAdapter(List<AddressDTO> addressDTOs) {
        mAddressDTOs = new ArrayList<>();
        mAddressDTOs = addressDTOs;
    }

    @Override
    public int getCount(){
        return mAddressDTOs.size();
    }

    @Override
    public AddressDTO getItem(int position) {
        return mAddressDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position, not the record, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_building, parent, false);
        }
        ViewHolder holder = getHolder(convertView);
        AddressDTO addressDTO = getItem(position);
        // A null or empty name sets empty text explicitly, since a recycled row would otherwise
        // keep the name of the row it last showed.
        if (!TextUtils.isEmpty(addressDTO.getApartmentName())) {
            holder.textView.setText(addressDTO.getApartmentName());
        } else {
            holder.textView.setText("");
        }
        return convertView;
    }

    /**
     * A freshly inflated row has no tag yet, so a holder is built and stored; later calls on the
     * same recycled view return that stored holder.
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
            textView = (TextView)view.findViewById(R.id.text);
        }
    }
}
