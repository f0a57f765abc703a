package com.taltevo.android.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.rest.community.CommunityDoc;

import java.util.List;

/**
 * Search results of communities (name, and its city below); the list is the caller's, shown as it stands after notifyDataSetChanged.
 */
public class EnterpriseCommunityAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommunityDoc> mList;

    public EnterpriseCommunityAdapter(Context context, List<CommunityDoc> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CommunityDoc getItem(int position) {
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
        CommunityDoc dto = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dto.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(dto.getCityName());
        return convertView;
    }
}
