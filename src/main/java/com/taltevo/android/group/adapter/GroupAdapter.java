/*
 * Binds one GroupDTO per list row for the discovery list. getView reuses convertView when one is
 * given and rewrites every view on each call, so a recycled row never keeps the previous group's
 * count, button state or click target. The join click either opens the join form or hands the
 * group to the GroupHandler given at construction.
 */
package com.taltevo.android.group.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.BaseDiscoveryAdapter;
import com.taltevo.android.group.GroupHandler;
import com.taltevo.android.group.JoinActivity;
import com.taltevo.android.group.utils.ClubHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.group.GroupDTO;

import java.util.List;

/**
 * Groups found nearby or by search: logo, name, member count and a join button. The screen opens
 * a group on a row click; joining goes through the screen's GroupHandler; a group that needs approval opens the join form instead.
 */
public class GroupAdapter extends BaseDiscoveryAdapter<GroupDTO> {

    /**
     * Receives join requests for groups that need no approval; it is fixed at construction and
     * shared by every row.
     */
    private final GroupHandler mGroupHandler;

    public GroupAdapter(Activity context, GroupHandler groupHandler, List<GroupDTO> data) {
        super(context, data);
        mGroupHandler = groupHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no row to recycle; passing parent with attachToRoot false
        // applies the row's layout params without adding the row to the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_all_club, parent, false);
        }
        final GroupDTO group = (GroupDTO) getItem(position);
        NetworkImageView logo = (NetworkImageView) convertView.findViewById(R.id.logo);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView count = (TextView) convertView.findViewById(R.id.count);
        TextView join = (TextView) convertView.findViewById(R.id.join);

        RequestManager.applyPortrait(logo, group.getAvatarUrl());
        // The trimmed name is parsed as HTML, so markup in it shows as styling; a null or empty
        // name shows as blank text.
        name.setText(TextUtils.isEmpty(group.getName()) ? "" : Html.fromHtml(group.getName().trim()));
        // With no member count the row is hidden rather than showing 0; for example, a count of 12
        // is passed as the format argument of group_member_count.
        if (group.getMemberCount() != null) {
            count.setText(mContext.getString(R.string.group_member_count, group.getMemberCount()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }

        // One flag sets background, label and enabled state together, so a joined group shows a
        // grey, disabled joined button and an unjoined one a themed join button.
        boolean joined = ClubHelper.isJoined(group);
        join.setBackgroundResource(joined ? R.drawable.btn_hollow_circle_grey : R.drawable.btn_hollow_circle_theme);
        join.setText(joined ? R.string.group_joined : R.string.group_join);
        join.setEnabled(!joined);
        // A new listener is set on each bind and captures this position's final group, so a
        // recycled row acts on the group it now shows.
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClubHelper.isNeedVerify(group)) {
                    JoinActivity.actionActivity(v.getContext(), group.getId());
                } else {
                    mGroupHandler.requestToJoin(group);
                }
            }
        });
        return convertView;
    }
}
