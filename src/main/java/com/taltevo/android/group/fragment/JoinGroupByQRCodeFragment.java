/*
 * Handles a group join started by a scanned QR code. It reads the group id and inviter id from the
 * hosting activity's intent, looks the group up in the local cache, and then either opens the
 * group conversation or asks the server to join. All three steps run in order inside onCreate. If
 * the cached group has an active member status, the conversation opens at once. Otherwise a join
 * request tagged with a fixed id is sent, and its completion opens the conversation and closes the
 * activity. Errors produce no message, and request state drives the progress indicator.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.os.Bundle;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.group.RequestToJoinGroupByQRCodeRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

public class JoinGroupByQRCodeFragment extends BaseFragment implements RestCallback {
    private static final String TAG = JoinGroupByQRCodeFragment.class.getName();
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_INVITER_ID = "inviter_id";

    /**
     * Id set on the join request so that onRestComplete can tell its reply apart.
     */
    private static final int REST_ID_JOIN_GROUP_BY_QRCODE = 1;

    private long mGroupId;
    private long mInviterId;
    private GroupDTO mGroup;

    /**
     * Both Long arguments are unboxed, so a null for either throws before launching.
     */
    public static void actionActivity(Context context, Long groupId, Long inviterId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_GROUP_ID, groupId.longValue());
        bundle.putLong(KEY_INVITER_ID, inviterId.longValue());

        FragmentLaunch.launch(context, JoinGroupByQRCodeFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseArguments();
        initData();
        joinGroupByQRCode();
    }

    private void parseArguments(){
        // Reads the activity intent extras. With no extras both ids keep their default of 0, and
        // Bundle.getLong also gives 0 for a missing key.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            mGroupId = bundle.getLong(KEY_GROUP_ID);
            mInviterId = bundle.getLong(KEY_INVITER_ID);
        }
    }

    private void initData(){
        // A zero group id means the extra was absent. The user is told the group is invalid, the
        // activity is asked to finish, and mGroup stays null.
        if(0 == mGroupId){
            ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_invalid_group"));
            getActivity().finish();
        }else{
            // Returns null when the group is not cached, which sends joinGroupByQRCode down the
            // request path.
            mGroup = GroupCacheSupport.getByGroupId(getActivity(), mGroupId);
        }
    }

    private void joinGroupByQRCode(){
        // Needs both a cached group and the active status code. For example, a cached group with
        // any other status still sends a join request.
        if(mGroup != null && mGroup.getMemberStatus().byteValue() == GroupMemberStatus.ACTIVE.getCode()){
            ConversationActivity.actionConversation(getActivity(), 2, mGroupId);
            getActivity().finish();
        }else{
            RequestToJoinGroupCommand joinGroupByQRCodeCmd = new RequestToJoinGroupCommand();
            joinGroupByQRCodeCmd.setGroupId(mGroupId);
            joinGroupByQRCodeCmd.setInviterId(mInviterId);
            RequestToJoinGroupByQRCodeRequest joinGroupByQRCodeRequest = new RequestToJoinGroupByQRCodeRequest(getActivity(), joinGroupByQRCodeCmd);
            joinGroupByQRCodeRequest.setId(REST_ID_JOIN_GROUP_BY_QRCODE);
            joinGroupByQRCodeRequest.setRestCallback(this);
            executeRequest(joinGroupByQRCodeRequest.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean handled = false;

        // A missing request or response counts as not handled.
        if(null == request || null == response){
            return handled;
        }

        switch (request.getId()){
            case REST_ID_JOIN_GROUP_BY_QRCODE:
                // Same navigation as the already-active path, so a successful join ends on the
                // group conversation.
                ConversationActivity.actionConversation(getActivity(), 2, mGroupId);
                getActivity().finish();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // No toast and no navigation on failure, so the activity stays open.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress is shown while RUNNING and hidden on DONE or QUIT.
        switch (state){
            case RUNNING:
                showProgress();
                break;
            case DONE:
            case QUIT:
                hideProgress();
                break;
        }

    }
}
