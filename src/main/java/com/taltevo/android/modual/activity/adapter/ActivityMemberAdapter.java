/*
 * List adapter that shows an activity's members, with avatar, name, party size and, depending on
 * admin rights, a check-in label or confirm and reject buttons. Each row view caches a Holder in
 * its tag, so inflation and view lookups happen once per recycled view. setAccess sets three flags
 * that control which controls bindView shows, so the list must be redrawn after calling it. The
 * confirm and reject taps are forwarded to the handler with the member bound to that row.
 */
package com.taltevo.android.modual.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.activity.fragment.ActivityDetailFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.rest.activity.ActivityMemberDTO;

import java.util.ArrayList;
import java.util.List;

public class ActivityMemberAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this list with the caller's list, so later changes the caller makes
     * to that list show up after the adapter is notified.
     */
    private List<ActivityMemberDTO> memberDTOs = new ArrayList<ActivityMemberDTO>();
    private ActivityDetailFragment.ActivityMemberHandler handler;
    private boolean adminAccess = false;
    private boolean needCheckin = false;
    private boolean needConfirm = false;

    /**
     * Resolved once, when the class loads, from the application context, so a language change
     * while the process runs does not update these labels.
     */
    private static String sCheckedin = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_activity_checked_in"));
    private static String sUncheckin = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_activity_uncheck_in"));
    private static String sEnrollCount = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_activity_enroll_count_for_single"));

    public ActivityMemberAdapter(Context context, List<ActivityMemberDTO> memberDTOs, ActivityDetailFragment.ActivityMemberHandler handler){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.memberDTOs = memberDTOs;
        this.handler = handler;
    }

    /**
     * Admin rights gate every per-member control; the two need flags then choose between confirm
     * buttons and the check-in label.
     */
    public void setAccess(boolean adminAccess, boolean needCheckin, boolean needConfirm){
        this.adminAccess = adminAccess;
        this.needCheckin = needCheckin;
        this.needConfirm = needConfirm;
    }

    @Override
    public int getCount() {
        return memberDTOs.size();
    }

    @Override
    public ActivityMemberDTO getItem(int position) {
        return memberDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = mInflater.inflate(Res.layout(context, "list_item_activity_member"), parent, false);
        }

        ActivityMemberDTO memberDTO = getItem(position);
        Holder holder = getHolder(convertView, handler);
        holder.bindView(memberDTO);

        return convertView;
    }

    /**
     * Reuses the Holder stored in the row's tag; the handler argument only matters the first time,
     * when the Holder is created.
     */
    public Holder getHolder(View view, ActivityDetailFragment.ActivityMemberHandler handler){
        Holder holder = (Holder) view.getTag();
        if(holder == null){
            holder = new Holder(view, handler);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Non-static so it can resolve view ids through the adapter's context.
     */
    class Holder{

        public CircleImageView imgAvatar;
        public TextView tvDisplayName;
        public TextView tvCount;
        public TextView tvCheckinFlag;
        public ImageView imgAdminFlag;
        public LinearLayout layoutAdminOption;
        public TextView tvConfirm;
        public TextView tvReject;
        /**
         * Updated on every bind, so a click on a recycled row acts on the member now shown there,
         * not on the one it first displayed.
         */
        public ActivityMemberDTO memberDTO;
        public ActivityDetailFragment.ActivityMemberHandler handler;

        /**
         * One listener is shared by both buttons and tells them apart by view id.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == Res.id(context, "tv_confirm")){
                    handler.confirm(memberDTO);
                }else if(v.getId() == Res.id(context, "tv_reject")){
                    handler.reject(memberDTO);
                }
            }
        };

        public Holder(View view, ActivityDetailFragment.ActivityMemberHandler handler){
            imgAvatar = (CircleImageView) view.findViewById(Res.id(context, "img_avatar"));
            tvDisplayName = (TextView) view.findViewById(Res.id(context, "tv_display_name"));
            tvCount = (TextView) view.findViewById(Res.id(context, "tv_count"));
            tvCheckinFlag = (TextView) view.findViewById(Res.id(context, "tv_check_in_flag"));
            imgAdminFlag = (ImageView) view.findViewById(Res.id(context, "img_admin_flag"));

            layoutAdminOption = (LinearLayout) view.findViewById(Res.id(context, "layout_admin_options"));
            tvConfirm = (TextView) view.findViewById(Res.id(context, "tv_confirm"));
            tvReject = (TextView) view.findViewById(Res.id(context, "tv_reject"));

            this.handler = handler;
            tvConfirm.setOnClickListener(onClickListener);
            tvReject.setOnClickListener(onClickListener);
        }

        public void bindView(ActivityMemberDTO memberDTO){
            this.memberDTO = memberDTO;
            RequestManager.applyPortrait(imgAvatar, Res.drawable(context, "default_avatar_person"), memberDTO.getUserAvatar());
            tvDisplayName.setText(memberDTO.getUserName());

            // The creator's row shows the admin badge and nothing else, and returns early, so
            // admin rights do not apply to it.
            if(memberDTO.getCreatorFlag() != null && memberDTO.getCreatorFlag().intValue() == 1) {
                imgAdminFlag.setVisibility(View.VISIBLE);
            }else {
                imgAdminFlag.setVisibility(View.GONE);
            }

            if(memberDTO.getCreatorFlag() != null && 1 == memberDTO.getCreatorFlag().intValue()){
                tvCheckinFlag.setVisibility(View.GONE);
                layoutAdminOption.setVisibility(View.GONE);
                imgAdminFlag.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.GONE);
                return;
            }else {
                imgAdminFlag.setVisibility(View.GONE);
                tvCount.setVisibility(View.VISIBLE);
                // The party size is adults plus children, e.g. 2 adults and 1 child format 3 into
                // the enroll-count string.
                tvCount.setText(String.format(sEnrollCount, (memberDTO.getAdultCount() + memberDTO.getChildCount())));
            }

            if(adminAccess) {
                // Unconfirmed members (confirm flag 0) get the confirm and reject buttons when
                // confirmation is needed, and these take the place of the check-in label.
                if(needConfirm && memberDTO.getConfirmFlag().intValue() == 0) {
                    layoutAdminOption.setVisibility(View.VISIBLE);
                    tvCheckinFlag.setVisibility(View.GONE);
                }else {
                    layoutAdminOption.setVisibility(View.GONE);
                    if (needCheckin) {
                        tvCheckinFlag.setVisibility(View.VISIBLE);
                        // Flag 1 means checked in; any other value shows the not-checked-in label.
                        if (memberDTO.getCheckinFlag() == 1) {
                            tvCheckinFlag.setText(sCheckedin);
                        } else {
                            tvCheckinFlag.setText(sUncheckin);
                        }
                    } else {
                        tvCheckinFlag.setVisibility(View.GONE);
                    }
                }
            }else {
                // Every control is hidden explicitly because recycled views may carry visibility
                // set for an earlier row.
                tvCheckinFlag.setVisibility(View.GONE);
                layoutAdminOption.setVisibility(View.GONE);
                imgAdminFlag.setVisibility(View.GONE);
            }

        }
    }
}
