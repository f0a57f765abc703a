/*
 * Dialog button listener that holds the activity but does nothing when clicked, so choosing this
 * button starts no action in the activity.
 */
package com.taltevo.android.group.fragment;

import android.content.DialogInterface;

class PrivateGroupMemberManagerActivity$11 implements DialogInterface.OnClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;

    PrivateGroupMemberManagerActivity$11(PrivateGroupMemberManagerActivity activity) {
        super();
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
