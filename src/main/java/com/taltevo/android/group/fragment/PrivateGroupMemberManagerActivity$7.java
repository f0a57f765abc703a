package com.taltevo.android.group.fragment;

import android.view.View;

import com.taltevo.android.contacts.groups.ContactsMultiChooseActivity;
import com.taltevo.android.sdk.widget.MildClickListener;

/**
 * 添加人员
 */
class PrivateGroupMemberManagerActivity$7 extends MildClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity activity;
    
    PrivateGroupMemberManagerActivity$7(PrivateGroupMemberManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onMildClick(View v) {
        // Request code 1 identifies this pick when the result returns to the activity, which passes
        // its members' ids to the chooser.
        ContactsMultiChooseActivity.actionActivityForResult(activity, 1, activity.getAttachMemberIds());
    }
}
