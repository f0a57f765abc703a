/*
 * Joins a group from a scanned QR code and then opens the group's conversation. startService puts
 * the group and inviter ids into an intent, and onHandleIntent reads them back into fields that
 * the two request helpers also use, so the helpers only work after onHandleIntent has set those
 * fields. If the cached group already shows the user as an active member, the conversation opens
 * at once. Otherwise a join request is sent and the code blocks waiting for its answer; on success
 * the conversation opens and fresh group details are fetched into the cache.
 */
package com.taltevo.android.group.services;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.rest.group.RequestToJoinGroupByQRCodeRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.services.IntentServiceBase;
import com.taltevo.android.tools.ServiceConnectionManager;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.group.GetRestResponse;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class JoinGroupByQRCodeService extends IntentServiceBase {

    /**
     * Every onHandleIntent call overwrites these, and a missing extra reads as 0.
     */
    private long            mGroupId;
    private long            mInviterId;
    private GroupDTO        mGroup;

    /**
     * The ids travel as long extras under KEY_GROUP_ID and KEY_INVITER_ID, and the action intent
     * is passed through ServiceConnectionManager.createExplicitFromImplicitIntent before it is
     * started.
     */
    public static void startService(Context context, long groupId, long inviterId){

        if (context == null){
            ELog.e("!!!", "null == context");
        }
        final Intent intent = new Intent("com.taltevo.park.xmtec.localaction.join_group_by_qrcode");
        intent.putExtra(KEY_GROUP_ID,groupId);
        intent.putExtra(KEY_INVITER_ID,inviterId);
        context.startService(ServiceConnectionManager.createExplicitFromImplicitIntent(context, intent));
    }

    public JoinGroupByQRCodeService(String name) {
        super(name);
    }
    /**
     * Android creates services through a public no-argument constructor; this one names the base
     * after the class.
     */
    public JoinGroupByQRCodeService() {
        super(JoinGroupByQRCodeService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mGroupId = intent.getLongExtra(KEY_GROUP_ID,0l);
        mInviterId = intent.getLongExtra(KEY_INVITER_ID,0l);

        // 0 is both the default for a missing extra and the rejected value, so an intent with no
        // group id shows a toast and does nothing else.
        if(mGroupId == 0) {
            ToastManager.showToastShort(getBaseContext(), Res.string(getBaseContext(), "toast_invalid_group"));
            return;
        }

        // A null result means the group is not cached, which leads to the join request.
        mGroup = GroupCacheSupport.getByGroupId(getBaseContext(), mGroupId);

        // The join is skipped only when all three checks pass: the group is cached, its status is
        // set, and the status byte equals ACTIVE's code; any other status goes to the join.
        if(null != mGroup && mGroup.getMemberStatus() != null && mGroup.getMemberStatus().byteValue() == GroupMemberStatus.ACTIVE.getCode()) {
            // already an active member: open the conversation directly
            ConversationActivity.actionConversation(getBaseContext(), 2, mGroupId, Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
            joinPrivateGroupByQRCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The future serves as both the success and the error listener, so a failed request comes out
     * of get as an ExecutionException.
     */
    private void joinPrivateGroupByQRCode(){
        RequestToJoinGroupCommand cmd = new RequestToJoinGroupCommand();
        cmd.setGroupId(mGroupId);
        cmd.setInviterId(mInviterId);
        final RequestFuture<StringRestResponse> future = RequestFuture.newFuture();
        RequestToJoinGroupByQRCodeRequest request = new RequestToJoinGroupByQRCodeRequest(this,cmd);
        GsonRequest<StringRestResponse> gsonRequest = new GsonRequest<>(request, future, future, false);
        executeRequest(gsonRequest);
        try {
            StringRestResponse response = future.get(30L, TimeUnit.MINUTES);
            // Success means a non-null response with error code 200; any other code falls through
            // to the failure toast.
            if (null != response && response.getErrorCode().intValue() == 200){
                //after join successfully ,then get group info.
                ConversationActivity.actionConversation(getBaseContext(), 2, mGroupId, Intent.FLAG_ACTIVITY_NEW_TASK);
                getGroupInfo();
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        // Reached on every path except success, including a timeout or an interrupt.
        ToastManager.showToastShort(getBaseContext(), Res.string(getBaseContext(), "ng_join_fail"));

    }

    /**
     * A failure here only prints the stack trace and shows no toast, so the cache keeps whatever
     * entry it had.
     */
    private void getGroupInfo(){
        GetGroupCommand cmd = new GetGroupCommand();
        cmd.setGroupId(mGroupId);

        final RequestFuture<GetRestResponse> future = RequestFuture.newFuture();
        GetRequest request = new GetRequest(this, cmd);
        GsonRequest<GetRestResponse> gsonRequest = new GsonRequest<>(request, future, future, false);

        executeRequest(gsonRequest);
        try {
            GetRestResponse response = future.get(30L, TimeUnit.MINUTES);
            if (null != response && response.getErrorCode().intValue() == 200) {
                GroupDTO mGroupDto = response.getResponse();
                // A later scan of the same code can then read this entry at the cache lookup and,
                // if its status is ACTIVE, skip the join.
                GroupCacheSupport.update(getBaseContext(), mGroupDto);
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * startService writes these keys and onHandleIntent reads them back.
     */
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_INVITER_ID = "key_inviter_id";
    
}
