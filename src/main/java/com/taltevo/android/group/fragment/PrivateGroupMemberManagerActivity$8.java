/*
 * Toggles the activity's edit mode on click by reading the current flag through access$1500,
 * writing its negation back with access$1502, then sending message 1 to the activity's handler to
 * refresh.
 */
package com.taltevo.android.group.fragment;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

/**
 * 切换编辑状态
 */
class PrivateGroupMemberManagerActivity$8 extends MildClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity activity;
    
    PrivateGroupMemberManagerActivity$8(PrivateGroupMemberManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onMildClick(View v) {
        PrivateGroupMemberManagerActivity target = this.activity;
        boolean editorMode;
        // Equivalent to negating the current flag, e.g. false becomes true.
        if (!PrivateGroupMemberManagerActivity.access$1500(this.activity)) {
            editorMode = true;
        } else {
            editorMode = false;
        }
        
        PrivateGroupMemberManagerActivity.access$1502(target, editorMode);
        // The flag is written first so the handler sees the new mode when it handles the message.
        PrivateGroupMemberManagerActivity.access$1600(this.activity).sendEmptyMessage(1);
    }
}
