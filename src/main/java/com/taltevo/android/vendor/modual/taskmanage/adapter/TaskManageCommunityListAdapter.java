/*
 * Feeds a list view with CommunityDTO rows, showing each community's name in a
 * list_item_task_manage_community row. getView reuses a recycled row when it is given one.
 * getHolder keeps a Holder in the row's tag, so the name TextView is looked up once per row view
 * rather than on every bind.
 */
package com.taltevo.android.vendor.modual.taskmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.address.CommunityDTO;

import java.util.ArrayList;
import java.util.List;

public class TaskManageCommunityListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommunityDTO> mList =  new ArrayList<>();

    public TaskManageCommunityListAdapter(Context context, List<CommunityDTO> list ) {
        mContext = context;
        // The passed list replaces the empty default, so a null argument leaves mList null;
        // getCount then reports 0 and getCommunity returns null.
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CommunityDTO getItem(int position) {
        return getCommunity(position);
    }

    @Override
    public long getItemId(int position) {
        CommunityDTO communityDTO = getCommunity(position);
        if(communityDTO == null){
            return 0;
        }else{
            // A missing community and a null id both give a row id of 0.
            return communityDTO.getId() != null ? communityDTO.getId():0;
        }
    }

    public CommunityDTO getCommunity(int position){
        // Positions outside 0..size-1 are not checked here; List.get throws for them.
        return  (mList == null ? null:mList.get(position));
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_task_manage_community, viewGroup, false);
        }
        Holder holder = getHolder(view);
        holder.setData(getCommunity(position));
        return view;
    }


    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {
        private TextView tvDisplayName;

        public Holder(View view) {
            tvDisplayName = (TextView) view.findViewById(R.id.tv_display_name);
        }

        public void setData(CommunityDTO communityDTO) {
            tvDisplayName.setText(communityDTO.getName());
        }
    }
}
