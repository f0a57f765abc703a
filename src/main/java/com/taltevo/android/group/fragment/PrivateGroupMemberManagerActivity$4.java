/*
 * Click listener for a member row that opens a profile screen: the signed-in user's own profile
 * editor when the tapped member is that user, otherwise the member's info screen for that member
 * id.
 */
package com.taltevo.android.group.fragment;

import android.view.View;

import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoActivity;
import com.taltevo.rest.group.GroupMemberDTO;

/**
 * 查看成员资料
 */
class PrivateGroupMemberManagerActivity$4 extends MildClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity activity;
    final /* synthetic */ GroupMemberDTO memberDTO;
    
    PrivateGroupMemberManagerActivity$4(PrivateGroupMemberManagerActivity activity, GroupMemberDTO memberDTO) {
        super();
        this.activity = activity;
        this.memberDTO = memberDTO;
    }
    
    public void onMildClick(View v) {
        // Nothing opens when access$000 yields null for the activity.
        if (PrivateGroupMemberManagerActivity.access$000(activity) == null) {return;}
        // A null member id stops here, before the unboxing in the next check could throw.
        if (memberDTO.getMemberId() == null){return;}
        // The member id is compared with the uid kept in LocalPreferences; equal ids route to the
        // editor, e.g. 42 against 42.
        if (memberDTO.getMemberId().longValue() == LocalPreferences.getUid(activity)) {
            MyProfileEditorActivity.actionActivity(this.activity);
        } else {
            UserInfoActivity.actionActivity(this.activity, memberDTO.getMemberId());
        }
    }
}
