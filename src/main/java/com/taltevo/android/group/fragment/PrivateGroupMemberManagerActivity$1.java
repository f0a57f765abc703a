/*
 * Captures the generic type ArrayList<Contact> in a Gson TypeToken subclass, so Gson can turn JSON
 * into a typed contact list at runtime.
 */
package com.taltevo.android.group.fragment;

import com.taltevo.android.contacts.widget.module.Contact;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PrivateGroupMemberManagerActivity$1 extends TypeToken<ArrayList<Contact>> {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;

    PrivateGroupMemberManagerActivity$1(PrivateGroupMemberManagerActivity activity) {
        super();
        this.this$0 = activity;
    }
}
