/*
 * Handler whose message code 1 runs access$1700 on the activity; the edit-mode toggle sends that
 * code after flipping its flag.
 */
package com.taltevo.android.group.fragment;

import android.os.Handler;
import android.os.Message;

class PrivateGroupMemberManagerActivity$9 extends Handler {
    final /* synthetic */ PrivateGroupMemberManagerActivity activity;
    
    PrivateGroupMemberManagerActivity$9(PrivateGroupMemberManagerActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it.
        super();
        this.activity = activity;
    }
    
    public void handleMessage(Message msg) {
        // Any code other than 1 is ignored.
        switch (msg.what) {
            case 1:
                PrivateGroupMemberManagerActivity.access$1700(activity);
                break;
        }
    }
}
