/*
 * Backs a list of selectable companies, showing each entry's organization name and a checkmark
 * that depends on the entry's chosen flag. The list passed to the constructor is stored by
 * reference. getView reuses recycled rows, and getHolder caches each row's child views in the row
 * tag.
 */
package com.taltevo.android.modual.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.address.model.CheckOrganizationDTO;

import java.util.List;

/**
 * 选择一家公司，适配器
 *
 */
public class ChooseEnterpriseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CheckOrganizationDTO> mData;

    public ChooseEnterpriseAdapter(Context context, List<CheckOrganizationDTO> datas) {
        mContext = context;
        mData = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Assumes a non-null list, because there is no null guard here.
        return this.mData.size();
    }

    @Override
    public CheckOrganizationDTO getItem(int i) {
        return this.mData.get(i);
    }

    /**
     * Falls back to 0 when the entry, its organization, or the organization id is null. For
     * example, an organization with id 42 yields 42, and one with a null id yields 0.
     */
    @Override
    public long getItemId(int i) {
        CheckOrganizationDTO checkOrganizationDTO = getItem(i);
        if (null == checkOrganizationDTO) {
            return 0;
        }
        if (null == checkOrganizationDTO.getOrganizationDTO()) {
            return 0;
        }
        return checkOrganizationDTO.getOrganizationDTO().getId() != null ? checkOrganizationDTO.getOrganizationDTO().getId() : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if(v == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            v = mInflater.inflate(R.layout.item_choose, null);
        }

        Holder holder = getHolder(v);

        holder.tvItem.setText(mData.get(i).getOrganizationDTO().getName());
        if (mData.get(i).isChoosen()) {
            holder.ivChecked.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the icon's space, so names stay aligned whether or not a row is
            // checked.
            holder.ivChecked.setVisibility(View.INVISIBLE);
        }
        return v;
    }
    /**
     * Builds a Holder only on the first call for a view, then returns the one stored in its tag.
     */
    public Holder getHolder(View v){
        Holder holder = (Holder) v.getTag();
        if(holder == null){
            holder = new Holder(v);
            v.setTag(holder);
        }
        return holder;
    }


    /**
     * Looks up the row's child views once, so rebinding a recycled row skips findViewById.
     */
    class Holder {
        public TextView tvItem;
        public ImageView ivChecked;

        public Holder(View v) {
            tvItem = (TextView) v.findViewById(R.id.tv_category);
            ivChecked = (ImageView) v.findViewById(R.id.img_checked);
        }
    }
}
