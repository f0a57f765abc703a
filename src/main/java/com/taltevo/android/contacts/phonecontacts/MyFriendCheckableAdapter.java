/*
 * Backs a ListView of ContactDTO rows, each with an avatar, a name, a contact-name line and a
 * checkbox. getView inflates a row or reuses one, getHolder keeps that row's views in its tag, and
 * ViewHolder.setData fills them in. A row is checked in one of two ways: if its contact id is in
 * the activity's attach-member id list it gets the attach drawable, otherwise it is checked only
 * when it appears in the list passed to updateSelectedUser. The adapter holds the caller's data
 * and selection lists themselves, so later changes show up after a notify.
 */
package com.taltevo.android.contacts.phonecontacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.user.ContactDTO;

import java.util.ArrayList;

public class MyFriendCheckableAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ContactDTO> dataList = new ArrayList<ContactDTO>();
    /**
     * Empty until updateSelectedUser replaces it with the caller's list. That list is stored as
     * given, not copied.
     */
    private ArrayList<Object> selectedList = new ArrayList<>();

    private ContactsMultiChoosenActivity mActivity;
    public MyFriendCheckableAdapter(ContactsMultiChoosenActivity context, ArrayList<ContactDTO>  dataList) {
        super();
        this.mContext = context;
        this.mActivity = context;
        // Keeps the caller's list object, so items the caller adds to it later appear after
        // notifyDataSetChanged. A null list makes getCount return 0.
        this.dataList = dataList;
    }
    public void updateSelectedUser(ArrayList<Object> list){
        this.selectedList = list;
    }

    @Override
    public ContactDTO getItem(int position) {
        // A position at or past the end gives null instead of throwing. For example, with 5
        // contacts, position 5 (the footer row the fragment adds) returns null. Negative positions
        // are not guarded.
        return (dataList == null || position >= dataList.size()) ? null : dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent. Rows passed back for reuse keep their layout, and getHolder
            // reuses their ViewHolder.
            convertView = View.inflate(mContext,Res.layout(mContext, "list_item_discovery_checkable"), null);
        }
        ViewHolder holder = getHolder(convertView);
        holder.setData(getItem(position));
        return convertView;
    }
    private ViewHolder getHolder(View view){
        ViewHolder holder;
        // A view whose tag is missing or of another type gets a fresh holder, which then replaces
        // the tag.
        if(view.getTag()==null || !(view.getTag() instanceof ViewHolder)){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        return holder;
    }
    private class ViewHolder {
        public NetworkImageView  imgAvatar; // 头像
        public TextView tvName; //  名字
        public TextView tvDesc; //  联系人名称
        public CheckBox checkBox; // checkbox

        public ViewHolder(View itemView) {
            imgAvatar = (NetworkImageView) itemView.findViewById(Res.id(mContext,"img_avatar"));
            tvName = (TextView) itemView.findViewById(Res.id(mContext,"tv_display_name"));
            tvDesc = (TextView) itemView.findViewById(Res.id(mContext,"tv_desc"));
            checkBox = (CheckBox) itemView.findViewById(Res.id(mContext,"check_box"));
            checkBox.setButtonDrawable(Res.drawable(mContext, "checkbox_common_item"));
            itemView.setBackgroundDrawable(mContext.getResources().getDrawable(Res.drawable(mContext,"item_press_bg_white_grey")));
        }

        public void setData(ContactDTO bean) {
            // A null item leaves every view showing what the reused row held before.
            if (bean != null) {

                // An empty username hides the name line. It is shown again when a later item has
                // one, since rows are reused.
                if (Utils.isNullString(bean.getEhUsername())) {
                    tvName.setVisibility(View.GONE);
                } else {
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(bean.getEhUsername());
                }
                if (Utils.isNullString(bean.getContactName())) {
                    // The contact line is always the "discovery_contact_name" prefix followed by
                    // either the contact name or the "name_unknown" string.
                    tvDesc.setText(mContext.getString(Res.string(mContext,"discovery_contact_name")) + mContext.getString(Res.string(mContext,"name_unknown")));
                } else {
                    tvDesc.setText(mContext.getString(Res.string(mContext,"discovery_contact_name")) + bean.getContactName());
                }
                RequestManager.applyPortrait(imgAvatar, Res.drawable(mContext,"default_avatar_person"), bean.getContactAvatar());
                // Attached ids are compared as strings via the contact id's toString. Such rows
                // are checked with the attach drawable whether or not they are also in
                // selectedList.
                if(mActivity.getAttachMemberIdList() !=null && bean.getContactId()!=null &&  mActivity.getAttachMemberIdList().contains(bean.getContactId().toString())) {
                    checkBox.setButtonDrawable(Res.drawable(mContext,"checkbox_attach_item"));
                    checkBox.setChecked(true);
                }else if(selectedList.contains(bean)) {
                    checkBox.setButtonDrawable(Res.drawable(mContext,"checkbox_common_item"));
                    checkBox.setChecked(true);
                }else {
                    // Both the drawable and the checked state are reset, because a reused row may
                    // still carry the previous item's state.
                    checkBox.setButtonDrawable(Res.drawable(mContext,"checkbox_common_item"));
                    checkBox.setChecked(false);
                }
            }

        }
    }
}
