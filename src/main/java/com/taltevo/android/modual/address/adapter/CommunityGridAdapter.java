/*
 * Feeds a grid with one cell per community, each showing only the community's name. A null list is
 * treated as empty, and the item id is the position. Child views are looked up once per inflated
 * cell and cached in its tag.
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

public class CommunityGridAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    private List<CommunityDTO> communityDTOs;
    public CommunityGridAdapter(Context context, List<CommunityDTO> communityDTOs) {
		super();
		this.context= context;
		this.inflater = LayoutInflater.from(context);
		this.communityDTOs = communityDTOs;
	}

    @Override
    public int getCount() {
        // A null list reports 0 items, so the grid renders nothing instead of throwing.
        return null == communityDTOs? 0: communityDTOs.size();
    }

    @Override
    public CommunityDTO getItem(int position) {
        return null == communityDTOs? null: communityDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell is inflated and its holder attached. A recycled cell reuses the holder
        // stored in its tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_community, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem is called only for positions below getCount, so the list is non-null at this
        // point.
        viewHolder.tv.setText(getItem(position).getName());
        return convertView;
    }
    private class ViewHolder{
        TextView tv;
    }
}
