/*
 * Shows groups as rows with a name and a round avatar. getView inflates a row only when none is
 * recycled, and getHolder finds the row's views once and caches them in the view's tag. The
 * avatar's placeholder depends on the group's privacy flag, and its background is picked from
 * Constant.BACKGROUNDS by group id.
 */
package com.taltevo.android.contacts.groups.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;

import java.util.ArrayList;

public class NCListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument; getCount and getView read that list
     * directly.
     */
    private ArrayList<GroupDTO> mNcList = new ArrayList<GroupDTO>();
    private LayoutInflater mInflater;

    public NCListAdapter(Context context, ArrayList<GroupDTO> ncList) {
        this.mContext = context;
        this.mNcList = ncList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mNcList.size();
    }

    @Override
    public GroupDTO getItem(int position) {
        return mNcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(Res.layout(mContext, "list_item_nc"),
                    parent, false);
        }

        Holder holder = getHolder(convertView);
        GroupDTO nc = getItem(position);

        if (!TextUtils.isEmpty(nc.getName())) {
            holder.tvName.setText(nc.getName());
        }

        // For private and public groups the background index is the id modulo the array length, so
        // a group always gets the same colour: with five backgrounds, id 12 takes index 2. The two
        // branches differ only in the placeholder drawable. A null or any other flag falls back to
        // loading the URL alone.
        if (nc.getPrivateFlag() != null && nc.getPrivateFlag() == GroupPrivacy.PRIVATE.getCode()) {
            RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[nc.getId().intValue()%Constant.BACKGROUNDS.length], Res.drawable(mContext, "default_avatar_private_group"), nc.getAvatarUrl());
        } else if (nc.getPrivateFlag() != null && nc.getPrivateFlag() == GroupPrivacy.PUBLIC.getCode()) {
            RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[nc.getId().intValue()%Constant.BACKGROUNDS.length], Res.drawable(mContext, "default_avatar_forum_community_around"), nc.getAvatarUrl());
        } else {
            RequestManager.applyPortrait(holder.imgAvatar, nc.getAvatarUrl());
        }
        return convertView;
    }

    /**
     * Creates the holder lazily: the first call for a fresh row finds its views and stores them in
     * the tag, and later calls for the same recycled view return the stored holder.
     */
    public Holder getHolder(View convertView) {
        Holder holder = (Holder) convertView.getTag();
        if (holder == null) {
            holder = new Holder(convertView);

            convertView.setTag(holder);
        }

        return holder;
    }

    class Holder {
        public ImageView imgFlag;
        public CircleImageView imgAvatar;
        public TextView tvName;

        public Holder(View convertView) {
            imgAvatar = (CircleImageView) convertView
                    .findViewById(Res.id(mContext, "img_avatar"));
            imgFlag = (ImageView) convertView
                    .findViewById(Res.id(mContext, "img_flag"));
            tvName = (TextView) convertView
                    .findViewById(Res.id(mContext, "tv_name"));
        }
    }

}
