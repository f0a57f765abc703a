/*
 * Handles the confirm button of a member removal dialog. The handler first checks the captured
 * position against the list from access$1800. It then sends a RevokeMemberRequest for that member
 * in the group whose id comes from access$800, with the activity set as the REST callback.
 */
package com.taltevo.android.group.fragment;

import android.content.DialogInterface;

import com.taltevo.android.rest.group.RevokeMemberRequest;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.RevokeGroupMemberCommand;

class PrivateGroupMemberManagerActivity$10 implements DialogInterface.OnClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;
    final /* synthetic */ int val$position;

    PrivateGroupMemberManagerActivity$10(PrivateGroupMemberManagerActivity activity, int position) {
        super();
        this.this$0 = activity;
        this.val$position = position;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Returns early when the list is null or the captured position is out of range, for
        // example position 3 in a list of size 3.
        if(PrivateGroupMemberManagerActivity.access$1800(this.this$0) == null || this.val$position < 0 || this.val$position >= PrivateGroupMemberManagerActivity.access$1800(this.this$0).size()) {
            return;
        }

        // Progress is shown only after the range check passes, so a rejected click leaves the
        // screen unchanged.
        this.this$0.showProgress();
        RevokeGroupMemberCommand command = new RevokeGroupMemberCommand();
        // A null entry at that position yields user id 0 instead of a NullPointerException.
        command.setUserId(PrivateGroupMemberManagerActivity.access$1800(this.this$0).get(this.val$position) == null?0:((GroupMemberDTO)PrivateGroupMemberManagerActivity.access$1800(this.this$0).get(this.val$position)).getMemberId());
        command.setGroupId(PrivateGroupMemberManagerActivity.access$800(this.this$0));
        RevokeMemberRequest request = new RevokeMemberRequest(this.this$0, command);
        request.setId(1);
        request.setRestCallback(this.this$0);
        this.this$0.executeRequest(request.call());
    }
}
