/*
 * Adapts a list of communities to a list view, showing each one's name and address in a recycled
 * row.
 */
package com.taltevo.android.modual.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.address.CommunityDTO;

import java.util.List;

/**
 * 小区列表（搜索结果、匹配结果）：小区名和地址。
 */
public class CommunityListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CommunityDTO> communityDTOs;

    public CommunityListAdapter(Context context, List<CommunityDTO> communityDTOs) {
        this.inflater = LayoutInflater.from(context);
        this.communityDTOs = communityDTOs;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position.
        return null == communityDTOs ? 0 : communityDTOs.size();
    }

    @Override
    public CommunityDTO getItem(int position) {
        return null == communityDTOs ? null : communityDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a community if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_community, parent, false);
        }
        // Both texts are set on every call because a recycled row still holds the previous
        // community's values.
        CommunityDTO dto = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(dto.getName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(dto.getAddress());
        return convertView;
    }
}
