/*
 * Captures the generic type ArrayList<ApartmentDTO> in a Gson TypeToken subclass, so Gson can turn
 * JSON into a typed apartment list at runtime.
 */
package com.taltevo.android.group.fragment;

import com.taltevo.rest.address.ApartmentDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PrivateGroupMemberManagerActivity$2 extends TypeToken<ArrayList<ApartmentDTO>> {
    final /* synthetic */ PrivateGroupMemberManagerActivity this$0;

    PrivateGroupMemberManagerActivity$2(PrivateGroupMemberManagerActivity activity) {
        super();
        this.this$0 = activity;
    }
}
