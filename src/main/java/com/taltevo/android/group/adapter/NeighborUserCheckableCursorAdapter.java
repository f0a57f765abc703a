/*
 * Feeds a checkable list of neighbor users from a cursor into the activity that picks several
 * contacts. Each row is turned into a NeighborUser through NeighborUsersCache.build and shown by a
 * Holder kept in the row view's tag, so inflated rows are reused across binds. A row's check box
 * draws on two sources: the activity's attach member id list, which takes priority, and the
 * selected list handed in through updateSelectedUser. The activity is also the context for every
 * layout, id, string and drawable lookup.
 */
package com.taltevo.android.group.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.taltevo.android.cache.NeighborUsersCache;
import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.contacts.neighbors.model.NeighborUser;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.family.NeighborUserDTO;

import java.util.ArrayList;

public class NeighborUserCheckableCursorAdapter extends CursorAdapter {

    /**
     * Only written by getItem, which refreshes it from getCursor before each use.
     */
    private Cursor mCursor;
    private ContactsMultiChoosenActivity mActivity;
    /**
     * Objects the caller counts as chosen; setData tests each bound row against it with contains.
     */
    private ArrayList<Object> selectedList = new ArrayList<Object>();

    public NeighborUserCheckableCursorAdapter(ContactsMultiChoosenActivity activity) {
        super(activity, null, false);
        mActivity = activity;
    }

    /**
     * Stores the caller's list itself rather than a copy, so rows pick up changes on their next
     * bind; rows already on screen keep their check state until they are rebound.
     */
    public void updateSelectedUser(ArrayList<Object> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public NeighborUserDTO getItem(int position) {
        mCursor = getCursor();
        if(mCursor != null && mCursor.moveToPosition(position)) {
            NeighborUser neighborUser = NeighborUsersCache.build(mCursor);
            return neighborUser != null ? neighborUser.getNeighborUserDTO() : null; 
        }
        
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = getHolder(view);
        NeighborUser neighborUser = NeighborUsersCache.build(cursor);
        holder.setData(neighborUser != null ? neighborUser.getNeighborUserDTO() : null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates against the parent for its layout parameters but does not attach, since the
        // list adds the returned row itself.
        return layoutInflater.inflate(
                Res.layout(mActivity, "list_item_discovery_checkable"), parent, false);
    }

    /**
     * Creates the holder on a row's first bind and caches it in the tag; a tag of any other type
     * is replaced.
     */
    public Holder getHolder(View view) {
        Holder holder = null;
        if (view.getTag() != null && view.getTag() instanceof Holder) {
            holder = (Holder) view.getTag();
        } else {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {

        private CircleImageView imgAvatar;
        private TextView tvDesc;
        private TextView tvDisplayName;
        private CheckBox checkBox;
        private TextView tvStatus;

        public Holder(View view) {
            imgAvatar = (CircleImageView) view.findViewById(Res.id(mActivity, "img_avatar"));
            tvDesc = (TextView) view.findViewById(Res.id(mActivity, "tv_desc"));
            tvDisplayName = (TextView) view.findViewById(Res.id(mActivity, "tv_display_name"));
            checkBox = (CheckBox) view.findViewById(Res.id(mActivity, "check_box"));
            tvDisplayName.setVisibility(View.VISIBLE);
            // Starts with the ordinary check box look; setData switches it per row.
            checkBox.setButtonDrawable(Res.drawable(mActivity, "checkbox_common_item"));
            tvStatus = (TextView) view.findViewById(Res.id(mActivity, "tv_status"));
        }

        public void clearData() {
            
        }

        public void setData(NeighborUserDTO dto) {
            if(dto == null) {
                clearData();
            } else {

                String name = dto.getUserName();
                if (Utils.isNullString(name)) {
                    tvDisplayName.setVisibility(View.GONE);
                } else {
                    tvDisplayName.setVisibility(View.VISIBLE);
                    tvDisplayName.setText(name);
                }

                String description = dto.getUserStatusLine();
                if (Utils.isNullString(description)) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(dto.getUserStatusLine());
                }

                // Members already attached in the activity are matched by the string form of the
                // user id and always show checked with the attach drawable, whatever the selected
                // list holds.
                if (mActivity.getAttachMemberIdList() != null && dto.getUserId() != null
                        && mActivity.getAttachMemberIdList().contains(dto.getUserId().toString())) {
                    checkBox.setButtonDrawable(Res.drawable(mActivity, "checkbox_attach_item"));
                    checkBox.setChecked(true);
                } else {
                    // The drawable is set in both branches below because a recycled row may still
                    // carry the attach drawable from an earlier user.
                    if (selectedList.contains(dto)) {
                        checkBox.setButtonDrawable(Res.drawable(mActivity, "checkbox_common_item"));
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setButtonDrawable(Res.drawable(mActivity, "checkbox_common_item"));
                        checkBox.setChecked(false);
                    }
                }
                
                // Relation 1 shows the same-floor text and 2 the same-building text, while any
                // other value blanks the label; a null relation leaves the label untouched.
                if(dto.getNeighborhoodRelation() != null) {
                    switch (dto.getNeighborhoodRelation()) {
                        case 1:
                            tvStatus.setText(Res.string(mActivity, "ne_user_same_floor"));
                            break;
                        case 2:
                            tvStatus.setText(Res.string(mActivity, "ne_user_same_building"));
                            break;
                        default:
                            tvStatus.setText("");
                            break;
                    }
                }

                // Passes the default person avatar to the image loader together with the user's
                // avatar URL.
                RequestManager.applyPortrait(imgAvatar, Res.drawable(mActivity, "default_avatar_person"), dto.getUserAvatarUrl());
            }
        }
    }

}
