/*
 * Confirm handler for the name input dialog that the outer click listener opens. When
 * Utils.isNullString flags the entered content, it shows a short wrong-nickname toast and changes
 * nothing. Otherwise it writes the content into the view from access$300 and then calls
 * access$400.
 */
package com.taltevo.android.group.fragment;

import com.taltevo.android.R;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.dialog.ZlInputDialog;
import com.taltevo.android.tools.Utils;

class PrivateGroupMemberManagerActivity$3$1 implements ZlInputDialog.OnButtonClickListener {
    final /* synthetic */ PrivateGroupMemberManagerActivity$3 this$1;

    PrivateGroupMemberManagerActivity$3$1(PrivateGroupMemberManagerActivity$3 listener) {
        super();
        this.this$1 = listener;
    }

    public void onClick(ZlInputDialog dialog, int button) {
        if(Utils.isNullString(dialog.getContent())) {
            ToastManager.showToastShort(this.this$1.this$0, R.string.toast_wrong_nickname);
        } else {
            PrivateGroupMemberManagerActivity.access$300(this.this$1.this$0).setText(dialog.getContent());
            PrivateGroupMemberManagerActivity.access$400(this.this$1.this$0);
        }

    }
}
