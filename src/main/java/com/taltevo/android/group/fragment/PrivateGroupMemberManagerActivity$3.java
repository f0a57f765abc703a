/*
 * Dispatches clicks on the group member settings screen by view id, through MildClickListener's
 * onMildClick. Every click is ignored until access$000 returns a non-null object, which supplies
 * the creator uid, avatar URL, name, id and private flag used below. The avatar and name edits
 * open only when the creator uid equals the local uid from LocalPreferences. The nickname edit and
 * the two toggle rows are open to everyone. Text edits go through ZlInputDialog with the $3$1 and
 * $3$2 confirm handlers, and other cases start activities or call access methods on the activity.
 */
package com.taltevo.android.group.fragment;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.contacts.groups.PrivateGroupMemberFragment;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.ZlInputDialog;
import com.taltevo.android.support.qrcode.QRCodePreviewActivity;
import com.taltevo.rest.common.GroupDetailActionData;
import com.taltevo.rest.launchpad.ActionType;

import java.util.ArrayList;

class PrivateGroupMemberManagerActivity$3 extends MildClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;

    PrivateGroupMemberManagerActivity$3(PrivateGroupMemberManagerActivity activity) {
        super();
        this.this$0 = activity;
    }

    public void onMildClick(View v) {
        // This guard covers every case below, since each one dereferences this object.
        if(PrivateGroupMemberManagerActivity.access$000(this.this$0) == null) {
            return;
        }

        switch(v.getId()) {
        // Opens the member list for the group id from access$800.
        case R.id.ng_member_ll_ng_member_more:
            PrivateGroupMemberFragment.action(this.this$0, PrivateGroupMemberManagerActivity.access$800(this.this$0));
            break;
        // Opens ImageViewerActivity on the object's avatar URL.
        case R.id.ng_member_iv_avatar:
            ImageViewerActivity.activeActivity(this.this$0, PrivateGroupMemberManagerActivity.access$000(this.this$0).getAvatarUrl());
            break;
        case R.id.ng_member_ll_avatar:
            // Only the creator may change the avatar, and a null creator uid fails the check, so
            // in that case nobody can.
            if(PrivateGroupMemberManagerActivity.access$000(this.this$0).getCreatorUid() != null && PrivateGroupMemberManagerActivity.access$000(this.this$0).getCreatorUid().longValue() == LocalPreferences.getUid(this.this$0)) {
                // The camera and album bottom dialog, with item ids 0 and 1, is built once and
                // stored through access$102, so later clicks reuse it.
                if(PrivateGroupMemberManagerActivity.access$100(this.this$0) == null) {
                    ArrayList<BottomDialogItem> items = new ArrayList<>();
                    items.add(new BottomDialogItem(0, R.string.picture_camera));
                    items.add(new BottomDialogItem(1, R.string.picture_album));
                    // The AvatarListener passed here receives the item picked in the dialog.
                    PrivateGroupMemberManagerActivity.access$102(this.this$0, new BottomDialog(this.this$0, items, this.this$0.new AvatarListener(null)));
                }

                PrivateGroupMemberManagerActivity.access$100(this.this$0).show();
            }
            break;
        case R.id.ng_member_ll_name:
            // Uses the same creator check as the avatar. The dialog is prefilled with the current
            // text of the view from access$300, and cancel has a null listener.
            if(PrivateGroupMemberManagerActivity.access$000(this.this$0).getCreatorUid() != null && PrivateGroupMemberManagerActivity.access$000(this.this$0).getCreatorUid().longValue() == LocalPreferences.getUid(this.this$0)) {
                (new ZlInputDialog(this.this$0)).setTitle(R.string.nc_name).setHint(R.string.nc_name_input_hint).setContent(PrivateGroupMemberManagerActivity.access$300(this.this$0).getText().toString()).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.button_confirm, new PrivateGroupMemberManagerActivity$3$1(this)).show();
            }
            break;
        // Any member may edit the nickname. The dialog is prefilled from the view from access$600
        // and confirmed through $3$2.
        case R.id.ng_member_ll_user_nickname:
            (new ZlInputDialog(this.this$0)).setTitle(R.string.nc_user_nickname).setHint(R.string.nc_user_nickname_hint).setContent(PrivateGroupMemberManagerActivity.access$600(this.this$0).getText().toString()).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.button_confirm, new PrivateGroupMemberManagerActivity$3$2(this)).show();
            break;
        case R.id.ng_member_rl_qrcode:
            if(PrivateGroupMemberManagerActivity.access$000(this.this$0) == null) {
                return;
            }

            // Builds the QR payload from the group id, the private flag and the local uid as
            // inviter. It is serialized with toString and passed to the preview with the
            // GROUP_DETAILS action code, an empty string and a null.
            GroupDetailActionData actionData = new GroupDetailActionData();
            actionData.setGroupId(PrivateGroupMemberManagerActivity.access$000(this.this$0).getId());
            actionData.setPrivateFlag(PrivateGroupMemberManagerActivity.access$000(this.this$0).getPrivateFlag());
            actionData.setInviterId(LocalPreferences.getUid(this.this$0));
            QRCodePreviewActivity.action(this.this$0, PrivateGroupMemberManagerActivity.access$000(this.this$0).getName(), PrivateGroupMemberManagerActivity.access$000(this.this$0).getAvatarUrl(), "", null, ActionType.GROUP_DETAILS.getCode(), actionData.toString());
            break;
        // Delete-and-exit goes to access$500 and disband goes to access$1200.
        case R.id.tv_delete_and_exit:
            PrivateGroupMemberManagerActivity.access$500(this.this$0);
            break;
        case R.id.tv_disband:
            PrivateGroupMemberManagerActivity.access$1200(this.this$0);
            break;
        case R.id.layout_open_phone:
            // Each toggle row flips its switch in the view first and then calls its access method.
            // The phone row calls access$700, the same call the nickname confirm makes, and the
            // receive-message row calls access$1100.
            PrivateGroupMemberManagerActivity.access$900(this.this$0).setChecked(!PrivateGroupMemberManagerActivity.access$900(this.this$0).isChecked());
            PrivateGroupMemberManagerActivity.access$700(this.this$0);
            break;
        case R.id.layout_open_receive_msg:
            PrivateGroupMemberManagerActivity.access$1000(this.this$0).setChecked(!PrivateGroupMemberManagerActivity.access$1000(this.this$0).isChecked());
            PrivateGroupMemberManagerActivity.access$1100(this.this$0);
        }

    }
}
