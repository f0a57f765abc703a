/*
 * Fills a list with family members. getView inflates a row only when no recycled view is offered,
 * and it keeps a ViewHolder in that view's tag. The holder binds each FamilyMemberDTO and handles
 * taps on the avatar and the call icon. It acts on the phone number and avatar URL copied in by
 * its last setData call, so a recycled row always acts on the member it now shows. The local
 * user's uid, read once in the constructor, decides which row hides its call area.
 */
package com.taltevo.android.contacts.groups.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.family.FamilyMemberDTO;

import java.util.ArrayList;

public class FamilyMemberAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Resources mResource;
    private ArrayList<FamilyMemberDTO> memberArray;
    private Context mContext;
    /**
     * Uid of the local user, read from LocalPreferences when the adapter is built; later changes
     * to the stored uid are not seen here.
     */
    private long mUid;

    public FamilyMemberAdapter(Context context, ArrayList<FamilyMemberDTO> memberArray) {
        mContext = context;
        this.memberArray = memberArray;
        mInflater = LayoutInflater.from(context);
        mResource = context.getResources();
        mUid = LocalPreferences.getUid(context);
    }


    @Override
    public int getCount() {
        return memberArray.size();
    }

    @Override
    public Object getItem(int position) {
        return memberArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot in memberArray rather than a member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is nothing to recycle, so a row is inflated and given a
        // new holder, which also wires the click listeners; otherwise the holder in the tag is
        // reused.
        if (convertView == null) {

            convertView = mInflater.inflate(Res.layout(mContext, "list_item_family_member"), parent, false);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FamilyMemberDTO m = memberArray.get(position);
        viewHolder.setData(m);

        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {

        NetworkImageView imgAvatar;
        TextView tvName;
        TextView tvPhone;
        ImageView imgPhone;
        LinearLayout layoutCall;
        /**
         * Overwritten on every setData, so onClick reads the member now bound to this row, not the
         * one the row was created for.
         */
        private String phone = null;
        private String avatarUrl = null;

        public ViewHolder(View view) {

            imgAvatar = (NetworkImageView) view
                    .findViewById(Res.id(mContext, "contacts_listview_item_portrait"));
            tvName = (TextView) view
                    .findViewById(Res.id(mContext, "contacts_listview_item_name"));
            tvPhone = (TextView) view
                    .findViewById(Res.id(mContext, "contacts_listview_item_phone_number"));
            imgPhone = (ImageView) view
                    .findViewById(Res.id(mContext, "contacts_listview_item_ibtn_call"));
            layoutCall = (LinearLayout) view
                    .findViewById(Res.id(mContext, "contacts_listview_item_ll_call"));

            setListener();
        }

        public void setData(FamilyMemberDTO m) {
            this.phone = m.getCellPhone();
            this.avatarUrl = m.getMemberAvatarUrl();
            RequestManager.applyPortrait(imgAvatar, Res.drawable(mContext, "default_avatar_person"), avatarUrl);
            tvName.setText(m.getMemberName());
            tvPhone.setText(phone);
            // Hides the call area when the member is the local user: with mUid 42, the row for uid
            // 42 gets GONE and all others get VISIBLE. Both states are set explicitly so a
            // recycled row never keeps the previous one.
            layoutCall.setVisibility(m.getMemberUid().longValue() == mUid ? View.GONE : View.VISIBLE);
        }

        private void setListener() {
            imgAvatar.setOnClickListener(this);
            imgPhone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The ids are looked up by resource name and matched against the tapped view; only the
            // avatar and call icon have this listener.
            int id1 = Res.id(mContext, "contacts_listview_item_portrait");
            int id2 = Res.id(mContext, "contacts_listview_item_ibtn_call");

            if (v.getId() == id1) {
                ImageViewerActivity.activeActivity(mContext, avatarUrl);
            } else if (v.getId() == id2) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Uri number = Uri.parse("tel:" + phone);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, number);
                mContext.startActivity(dialIntent);
            }
        }
    }


}
