/*
 * Handles a tap on a member's call control: when the icon is enabled it opens the phone dialer
 * with the member's cell number, otherwise it shows a short toast.
 */
package com.taltevo.android.group.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.taltevo.android.R;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.rest.group.GroupMemberDTO;

/**
 * 拨打电话
 */
class PrivateGroupMemberManagerActivity$6 extends MildClickListener {
    final /* synthetic */ GroupMemberDTO memberDTO;
    final /* synthetic */ ImageView imgCall;
    final /* synthetic */ PrivateGroupMemberManagerActivity activity;
    
    PrivateGroupMemberManagerActivity$6(PrivateGroupMemberManagerActivity activity, ImageView imgCall, GroupMemberDTO memberDTO) {
        super();
        this.activity = activity;
        this.imgCall = imgCall;
        this.memberDTO = memberDTO;
    }
    
    public void onMildClick(View v) {
        // The icon's enabled state, set outside this listener, is the only gate between dialing
        // and the toast.
        if (imgCall.isEnabled()) {
            // The number is appended as is, e.g. "tel:" plus "13800000000" gives
            // "tel:13800000000".
            String uri = "tel:" + memberDTO.getCellPhone();
            // The dial action only fills in the dialer; the user still places the call, so no call
            // permission is needed.
            Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse(uri));
            activity.startActivity(callIntent);
        } else {
            ToastManager.showToastShort(activity, R.string.toast_private_group_unopen_phone);
        }
    }
}
