package com.taltevo.android.group.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.group.GroupDTO;

import java.util.List;

/**
 * Plain list of groups (logo, name, member count) over the screen's own list; the screen handles
 * row clicks.
 */
public class GroupListAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<GroupDTO> mGroups;

    public GroupListAdapter(Activity context, List<GroupDTO> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_all_club, parent, false);
            convertView.findViewById(R.id.join).setVisibility(View.GONE);
        }
        GroupDTO group = mGroups.get(position);
        RequestManager.applyPortrait((NetworkImageView) convertView.findViewById(R.id.logo), group.getAvatarUrl());
        ((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(group.getName()) ? "" : Html.fromHtml(group.getName().trim()));
        TextView count = (TextView) convertView.findViewById(R.id.count);
        if (group.getMemberCount() != null) {
            count.setText(mContext.getString(R.string.group_member_count, group.getMemberCount()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
        return convertView;
    }
}
