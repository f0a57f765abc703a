package com.taltevo.android.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.rest.enterprise.EnterpriseDTO;

import java.util.List;

/**
 * Search results of enterprises (name, and its community below); the list is the caller's, shown as it stands after notifyDataSetChanged.
 */
public class EnterpriseAdapter extends BaseAdapter {

    private Context mContext;
    private List<EnterpriseDTO> mList;

    public EnterpriseAdapter(Context context, List<EnterpriseDTO> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public EnterpriseDTO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        EnterpriseDTO dto = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dto.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(dto.getCommunityName());
        return convertView;
    }
}
