/*
 * Binds apartment entries to grid cells, each showing the apartment name and a flag image whose
 * level reflects the living status. getView inflates a cell or reuses a recycled one, keeps a
 * ViewHolder in its tag, and the holder writes the item into its views. Item ids come from the
 * apartment's address id.
 */
package com.taltevo.android.contacts.neighbors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.address.ApartmentDTO;

import java.util.ArrayList;
import java.util.List;

public class NeighborAptsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ApartmentDTO> mList = new ArrayList<>();

    public NeighborAptsAdapter(Context context, List<ApartmentDTO> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ApartmentDTO getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        ApartmentDTO bean = getItem(position);
        // A null list, null item or missing address id all give 0, so such rows share id 0.
        return bean == null ? 0 : bean.getAddressId() == null ? 0 : bean.getAddressId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        if (null == convertView) {
            view = View.inflate(mContext, R.layout.grid_item_doorplate, null);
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
        ApartmentDTO mBean;

        ImageView ivFlag;
        TextView tvText;

        public ViewHolder(View view) {
            ivFlag = (ImageView) view.findViewById(R.id.iv_flag);
            tvText = (TextView) view.findViewById(R.id.tv_text);
        }

        public void setData(ApartmentDTO apartment) {
            // Stored before the null check, so after a null item the holder keeps null while its
            // views still show the previous apartment.
            this.mBean = apartment;

            if (apartment == null) {
                return;
            }

            // String.valueOf turns a null name into the text "null" instead of failing.
            tvText.setText(String.valueOf(apartment.getApartmentName()));
            // Level 1 when the living status is positive, otherwise 0: status 2 gives 1, and
            // status 0 or null gives 0.
            ivFlag.setImageLevel((apartment.getLivingStatus() == null) ? 0 : (apartment.getLivingStatus().byteValue() > 0 ? 1 : 0));
        }
    }
}
