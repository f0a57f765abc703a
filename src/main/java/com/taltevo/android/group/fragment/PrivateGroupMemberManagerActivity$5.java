/*
 * Click listener bound to one list position; each click passes that stored position to access$1300
 * on the activity, so every row needs its own instance.
 */
package com.taltevo.android.group.fragment;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

class PrivateGroupMemberManagerActivity$5 extends MildClickListener {
    final /* synthetic */ int position;
    final /* synthetic */ PrivateGroupMemberManagerActivity activity;
    
    PrivateGroupMemberManagerActivity$5(PrivateGroupMemberManagerActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }
    
    public void onMildClick(View v) {
        PrivateGroupMemberManagerActivity.access$1300(this.activity, position);
    }
}
