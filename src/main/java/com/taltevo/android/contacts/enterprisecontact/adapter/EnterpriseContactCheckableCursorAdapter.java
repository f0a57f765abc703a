/*
 * Shows enterprise contacts from a cursor as checkable rows for a multi-choice screen. For each
 * row, the contact at the cursor's current position is rebuilt through EnterpriseContactCache. A
 * holder cached on the row's tag then fills name, department, phone, avatar and checkbox. Two
 * caller-supplied lists decide the checkbox: user ids in the attached list give a checked box with
 * the attach drawable, and DTOs in the selected list give a checked box with the common drawable.
 * Both lists are stored by reference, so the caller's later edits take effect the next time rows
 * are bound.
 */
package com.taltevo.android.contacts.enterprisecontact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.cache.EnterpriseContactCache;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseContact;
import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;

import java.util.ArrayList;

public class EnterpriseContactCheckableCursorAdapter extends CursorAdapter {

    private static final String TAG = "adapter";
    private ContactsMultiChoosenActivity mActivity;
    /**
     * Last cursor read by getItem; it is reassigned from getCursor() on every call.
     */
    private Cursor mCursor;
    /**
     * String forms of user ids whose rows get the attach-style checked box; this list is checked
     * before selectedList.
     */
    private ArrayList<String> attachedList = new ArrayList<>();
    /**
     * Every element must be an EnterpriseContactDTO, since contains casts each one to that type.
     */
    private ArrayList<Object> selectedList = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public EnterpriseContactCheckableCursorAdapter(
            ContactsMultiChoosenActivity context) {
        // Starts with no cursor and auto-requery off, so no rows appear until a cursor is handed
        // to the CursorAdapter. The boolean-flag constructor of CursorAdapter is deprecated, which
        // is why the warning is suppressed.
        super(context, null, false);
        mActivity = context;
    }

    public void attached(ArrayList<String> attachedList){
        this.attachedList = attachedList;
    }

    public void selected(ArrayList<Object> selectedList){
        this.selectedList = selectedList;
    }
    
    @Override
    public EnterpriseContactDTO getItem(int position) {
        // Moves the adapter's cursor to the requested position, so any code iterating that cursor
        // sees its position changed. A missing cursor, or a position the cursor can't reach,
        // yields null.
        mCursor = getCursor();
        if (null != mCursor && mCursor.moveToPosition(position)) {
            EnterpriseContact enterpriseContact = EnterpriseContactCache.build(mCursor);
            if (null != enterpriseContact) {
                return enterpriseContact.getDto();
            }
        }

        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(Res.layout(context, "list_item_contact_checkable"), parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = getHolder(view);
        // CursorAdapter has already moved the cursor to this row before calling bindView, so build
        // reads the right record.
        EnterpriseContact enterpriseContact = EnterpriseContactCache.build(cursor);
        holder.bindData(enterpriseContact.getDto());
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
        CircleImageView imgAvatar;
        TextView tvDisplayName;
        TextView tvPhoneNum;
        TextView tvDepartment;
        CheckBox checkBox;

        public Holder(View view) {
            imgAvatar = (CircleImageView) view.findViewById(Res.id(mActivity, "img_avatar"));
            tvDisplayName = (TextView) view.findViewById(Res.id(mActivity, "tv_display_name"));
            tvPhoneNum = (TextView) view.findViewById(Res.id(mActivity, "tv_phone_num"));
            tvDepartment = (TextView) view.findViewById(Res.id(mActivity, "tv_department"));
            checkBox = (CheckBox) view.findViewById(Res.id(mActivity, "check_box"));
        }

        public void bindData(EnterpriseContactDTO dto) {
            if (null != dto) {
                if (Utils.isNullString(dto.getName())) {
                    tvDisplayName.setVisibility(View.GONE);
                } else {
                    tvDisplayName.setText(dto.getName());
                    tvDisplayName.setVisibility(View.VISIBLE);
                }
                if(Utils.isNullString(dto.getGroupName())){
                    tvDepartment.setVisibility(View.GONE);
                } else {
                    tvDepartment.setText(dto.getGroupName());
                    tvDepartment.setVisibility(View.VISIBLE);
                }
                if (Utils.isNullString(dto.getPhone())) {
                	tvPhoneNum.setVisibility(View.GONE);
                } else {
                    tvPhoneNum.setText(dto.getPhone());
                    tvPhoneNum.setVisibility(View.VISIBLE);
                }

                int defaultRes = Res.drawable(mActivity, "default_avatar_person");
                RequestManager.applyPortrait(this.imgAvatar, defaultRes, dto.getAvatar());

                // Rows without a real user id (null or 0) hide the checkbox and can't be picked.
                // Example: user id 42 listed as "42" in attachedList gets the attach drawable and
                // a checked box, even if it is also in selectedList, because the attached test
                // comes first.
                if (null != dto.getUserId() && dto.getUserId() != 0L) {
                    checkBox.setVisibility(View.VISIBLE);
                    if (attachedList.contains(dto.getUserId().toString())) {
                        Log.d(TAG, "attatched");
                        checkBox.setButtonDrawable(Res.drawable(mActivity, "checkbox_attach_item"));
                        checkBox.setChecked(true);
                    } else if (contains(dto)) {
                        Log.d(TAG, "selected, checked");
                        checkBox.setButtonDrawable(Res.drawable(mActivity, "checkbox_common_item"));
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setButtonDrawable(Res.drawable(mActivity, "checkbox_common_item"));
                        checkBox.setChecked(false);
                        Log.d(TAG, "unchecked");
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            } else {
                Log.e(TAG, "bindData, dto is null");
            }
        }

        /**
         * Matches on the numeric user id rather than on object identity, so a different DTO
         * instance for the same user still counts as selected. A null or empty list returns false
         * before the loop runs.
         */
        private boolean contains(EnterpriseContactDTO contactDTO) {
            ELog.d("adapter, contains","");
            if (selectedList == null || selectedList.size() == 0) {
                return false;
            }
            for (Object object : selectedList) {
                ELog.e("adapter", " selected uid = " + ((EnterpriseContactDTO) object).getUserId() + ", name = " + ((EnterpriseContactDTO) object).getName());
                if(((EnterpriseContactDTO) object).getUserId().longValue() == contactDTO.getUserId().longValue()){
                    return true;
                }
            }
            return false;
        }
    }
}
