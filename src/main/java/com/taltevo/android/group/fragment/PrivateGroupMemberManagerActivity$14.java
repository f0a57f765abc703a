/*
 * Dialog button listener that calls access$2300 on the enclosing activity with a null second
 * argument, ignoring the dialog and the button index.
 */
package com.taltevo.android.group.fragment;

import android.content.DialogInterface;

class PrivateGroupMemberManagerActivity$14 implements DialogInterface.OnClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;

    PrivateGroupMemberManagerActivity$14(PrivateGroupMemberManagerActivity activity) {
        super();
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        PrivateGroupMemberManagerActivity.access$2300(this.this$0, null);
    }
}
