/*
 * Dialog button listener that calls access$2100 on the enclosing activity on click, whatever
 * dialog or button index is passed in.
 */
package com.taltevo.android.group.fragment;

import android.content.DialogInterface;

class PrivateGroupMemberManagerActivity$13 implements DialogInterface.OnClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;

    PrivateGroupMemberManagerActivity$13(PrivateGroupMemberManagerActivity activity) {
        super();
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        PrivateGroupMemberManagerActivity.access$2100(this.this$0);
    }
}
