package com.taltevo.android.group.fragment;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.user.profile.UserInfoActivity;

/**
 * Portrait click opens the applicant's profile; agree and refuse both go through the same
 * access$100 call with a flag.
 */
class GroupMemberApplyHandleFragment2$1 extends MildClickListener {
    final GroupMemberApplyHandleFragment2 fragment;

    /**
     * Holds the fragment so its activity and helpers can be reached from clicks.
     */
    GroupMemberApplyHandleFragment2$1(GroupMemberApplyHandleFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onMildClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_item_portrait) {
            UserInfoActivity.actionActivity(fragment.getActivity(), GroupMemberApplyHandleFragment2.access$000(fragment));
        } else if (id == R.id.notice_apply_btn_agree) {
            GroupMemberApplyHandleFragment2.access$100(fragment, true);
        } else if (id == R.id.notice_apply_btn_refuse) {
            GroupMemberApplyHandleFragment2.access$100(fragment, false);
        }
    }
}
