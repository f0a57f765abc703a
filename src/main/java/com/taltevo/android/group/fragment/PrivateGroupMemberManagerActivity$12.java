/*
 * Dialog button listener that routes one confirmation two ways. When GroupUtils.isAdmin reports
 * true for the object returned by access$000, it calls access$1900; otherwise it calls
 * access$2000.
 */
package com.taltevo.android.group.fragment;

import android.content.DialogInterface;

import com.taltevo.android.group.utils.GroupUtils;

class PrivateGroupMemberManagerActivity$12 implements DialogInterface.OnClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;

    PrivateGroupMemberManagerActivity$12(PrivateGroupMemberManagerActivity activity) {
        super();
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // The admin check runs at click time, not when the dialog is built.
        if(GroupUtils.isAdmin(PrivateGroupMemberManagerActivity.access$000(this.this$0))) {
            PrivateGroupMemberManagerActivity.access$1900(this.this$0);
        } else {
            PrivateGroupMemberManagerActivity.access$2000(this.this$0);
        }

    }
}
