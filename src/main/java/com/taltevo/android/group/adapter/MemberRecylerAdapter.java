/*
 * Shows a group's members as rows with avatar and nickname, and turns a tap on a row into the
 * action the current user's role allows. A tap opens a profile screen, a bottom action sheet, or,
 * in transfer mode, a confirmation dialog. Sheet choices and the dialog send REST requests that
 * each carry a fixed numeric id. The adapter registers itself as the callback for those requests,
 * and onRestComplete uses the id to decide which toast to show or whether to close the screen.
 * setParams must run before taps have any effect, because a null role ends every normal-mode tap.
 */
package com.taltevo.android.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.InviteToBeAdminRequest;
import com.taltevo.android.rest.group.RevokeAdminRoleRequest;
import com.taltevo.android.rest.group.RevokeGroupMemberRequest;
import com.taltevo.android.rest.group.TransferCreatorPrivilegeRequest;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.InviteToBeAdminCommand;
import com.taltevo.rest.group.RevokeAdminRoleCommand;
import com.taltevo.rest.group.RevokeGroupMemberCommand;
import com.taltevo.rest.group.TransferCreatorPrivilegeCommand;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements RestCallback so that results of the requests this adapter sends come back to its own
 * onRestComplete and onRestError.
 */
public class MemberRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RestCallback {
	
	
	private Context mContext;
	private Activity mActivity;
	/**
	 * Uses the same codes as member roles: 4 super admin, 5 admin, 7 member. While it is null,
	 * clickItem and createBottomDialog do nothing.
	 */
	private Long appRole;          //当前角色
	/**
	 * When true, a tap on any row offers to transfer the creator role to that member instead of
	 * running the role-based actions.
	 */
	private boolean isTransfer;   //转让
	
	/**
	 * These ids label the bottom sheet items and are matched as case labels in the sheet's click
	 * listener, so each value must stay distinct.
	 */
	private final int INDEX_CANCEL_ADMIN = 1;   //取消管理员
	private final int INDEX_SEE_HOMEPAGE = 2;   //查看主页
	private final int INDEX_REMOVE_USER  = 3;   //移除用户
	private final int INDEX_SETTING_ADMIN  = 4; // 设置管理员
	
	private List<GroupMemberDTO> mGroupMemberDTOs = new ArrayList<GroupMemberDTO>();
	
	/**
	 * Only stored and returned here. Changing it through the setter also rebinds every row.
	 */
	private boolean isStopLoadingMore = true;
	public MemberRecylerAdapter(Activity activity,Context context,List<GroupMemberDTO> groupMemberDTOs) {
		this.mContext = context;
		this.mActivity = activity;
		// The caller's list reference is kept, not copied, so the caller must notify the adapter
		// after changing that list.
		mGroupMemberDTOs = groupMemberDTOs;
	}
	/**
	 * Must be called before the user taps a row. Until then appRole is null and normal-mode taps
	 * are ignored.
	 */
	public void setParams(boolean isTransfer, Long appRole){
		this.isTransfer = isTransfer;
		this.appRole = appRole;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		if(holder instanceof ViewHolder){
			GroupMemberDTO groupMemberDTO = mGroupMemberDTOs.get(position);
			((ViewHolder) holder).mDivider.setVisibility(View.GONE);
			((ViewHolder) holder).mTvName.setText(groupMemberDTO.getMemberNickName());
			((ViewHolder) holder).mTvName.setTag(position);
			// Falls back to the default person drawable when the avatar URL gives no image.
			RequestManager.applyPortrait(((ViewHolder) holder).mAvatar, R.drawable.default_avatar_person, groupMemberDTO.getMemberAvatarUrl());
		}
		
	}
	public void setStopLoadingMore(boolean isStopLoadingMore) {
		this.isStopLoadingMore = isStopLoadingMore;
		notifyDataSetChanged();
	}
	
	public boolean isStopLoadingMore() {
		return isStopLoadingMore;
	}
	
	@Override
    public int getItemCount() {
		return mGroupMemberDTOs.size();
    }
	
	/**
	 * Chooses the action from the pair (current role, tapped member role). For example, with
	 * appRole 5, tapping a role-7 member opens the action sheet, tapping another admin opens their
	 * info page, and tapping oneself opens the profile editor. Role values other than 4, 5 and 7
	 * produce no action.
	 */
	private void clickItem(int position) {
		final GroupMemberDTO memberDTO = mGroupMemberDTOs.get(position);
		if(!isTransfer){ //正常的
			if(null == memberDTO) return;
			if(null == appRole) return;
			// A super admin tapping the super admin row goes to their own editor. Tapping an admin
			// or a member row opens the action sheet.
			if(appRole == 4){  //超级管理员
				if(memberDTO.getMemberRole() == 4){//超级管理员
					MyProfileEditorActivity.actionActivity(mContext);
				}else if(memberDTO.getMemberRole() == 5){//管理员
					createBottomDialog(appRole,memberDTO);
				}else if(memberDTO.getMemberRole() == 7){//群员
					createBottomDialog(appRole,memberDTO);
				}
			}else if(appRole == 5){ //管理员
				if(memberDTO.getMemberRole() == 4){//超级管理员
					UserInfoActivity.actionActivity(mContext,memberDTO.getMemberId());
				}else if(memberDTO.getMemberRole() == 5){//管理员
					// Compares the tapped member's id with the locally stored user id to tell
					// one's own row from someone else's.
					if(memberDTO.getMemberId() != LocalPreferences.getUid(mContext)){
						UserInfoActivity.actionActivity(mContext,memberDTO.getMemberId());
					}else{
						MyProfileEditorActivity.actionActivity(mContext);
					}
				}else if(memberDTO.getMemberRole() == 7){//群员
					createBottomDialog(appRole,memberDTO);
				}
			}else if(appRole == 7){ //群员
				if(memberDTO.getMemberRole() == 4){//超级管理员
					UserInfoActivity.actionActivity(mContext,memberDTO.getMemberId());
				}else if(memberDTO.getMemberRole() == 5){//管理员
					UserInfoActivity.actionActivity(mContext,memberDTO.getMemberId());
				}else if(memberDTO.getMemberRole() == 7){//群员
					if(memberDTO.getMemberId() != LocalPreferences.getUid(mContext)){
						UserInfoActivity.actionActivity(mContext,memberDTO.getMemberId());
					}else{
						MyProfileEditorActivity.actionActivity(mContext);
					}
				}
			}
		}else{  //转移
			// Transfer mode skips the null checks on the member and the role. Only the positive
			// button sends the transfer request, and "取消" just closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(mContext)
            .setTitle("确定转让？")
	            .setMessage("转让后创建者身份被转移")
	            .setNegativeButton("取消",null)
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	transferCreatorPrivilege(memberDTO.getGroupId(), memberDTO.getMemberId());
                }
            }).create();           
	        dialog.show();
		}
		
	}
	/**
	 * Only a super admin gets the admin toggle item: cancel for an admin, set for a member. Every
	 * caller also gets the homepage and remove items. For example, appRole 5 with a role-7 member
	 * yields items 2 and 3.
	 */
	private void createBottomDialog(final Long appRole,final GroupMemberDTO groupMemberDTO){
		if(null == appRole) return;
		if(null == groupMemberDTO) return;
		ArrayList<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
		if(appRole == 4){  //超级管理员
			if(groupMemberDTO.getMemberRole() == 5){//管理员
				items.add(new BottomDialogItem(INDEX_CANCEL_ADMIN, "取消管理员"));
			}else if(groupMemberDTO.getMemberRole() == 7){//群员
				items.add(new BottomDialogItem(INDEX_SETTING_ADMIN, "设置管理员"));
			}
		}
		items.add(new BottomDialogItem(INDEX_SEE_HOMEPAGE, "查看主页"));
		items.add(new BottomDialogItem(INDEX_REMOVE_USER, "移除用户"));
		new BottomDialog(mContext, items, new BottomDialog.OnBottomDialogClickListener() {
		@Override
		public void onClick(BottomDialogItem bottomDialogItem) {
			switch(bottomDialogItem.id){
			case INDEX_CANCEL_ADMIN:
				// An empty string is sent as the revoke reason. The invite and remove requests
				// below do the same.
				revokeAdminRole(groupMemberDTO.getGroupId(),groupMemberDTO.getMemberId(),"");
				break;
			case INDEX_SEE_HOMEPAGE:
				UserInfoActivity.actionActivity(mContext,groupMemberDTO.getMemberId());
				break;
			case INDEX_REMOVE_USER:
				revokeMember(groupMemberDTO.getGroupId(),groupMemberDTO.getMemberId(),"");
				break;
			case INDEX_SETTING_ADMIN:
				inviteToBeAdmin(groupMemberDTO.getGroupId(),groupMemberDTO.getMemberId(),"");
				break;
			default:
				break;
			
			}
		}
		}).show();
	}
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTvSectionName;
        TextView mTvName;
        CircleImageView mAvatar;
        View mDivider;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvSectionName = (TextView) itemView.findViewById(R.id.tv_section_name);
            mTvName = (TextView) itemView.findViewById(R.id.name);
            mAvatar = (CircleImageView) itemView.findViewById(R.id.avater);
            mDivider = itemView.findViewById(R.id.divider);
            // The listener is attached once per holder. It reads the position from the name view's
            // tag at click time instead of capturing it here.
            itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) mTvName.getTag();
					clickItem(position);
				}
			});
        }

    }
	/**
	 * Each request helper follows the same steps: build the command, wrap it in a request, give it
	 * a fixed id, set this adapter as callback, and queue it. The id is the only thing
	 * onRestComplete uses to recognise the result.
	 */
	private void revokeAdminRole(Long groupId,Long userId, String reType){
		RevokeAdminRoleCommand cmd = new RevokeAdminRoleCommand();
		cmd.setGroupId(groupId);
		cmd.setUserId(userId);
		cmd.setRevokeText(reType);
		RevokeAdminRoleRequest request = new RevokeAdminRoleRequest(mContext, cmd);
		request.setId(112);
		request.setRestCallback(this);
		RestRequestManager.addRequest(request.call(), this);
	}
	private void inviteToBeAdmin(Long groupId,Long userId,String invitedTest){
		InviteToBeAdminCommand cmd = new InviteToBeAdminCommand();
		cmd.setGroupId(groupId);
		cmd.setUserId(userId);
		cmd.setInvitationText(invitedTest);
		InviteToBeAdminRequest request = new InviteToBeAdminRequest(mContext, cmd);
		request.setId(113);
		request.setRestCallback(this);
		RestRequestManager.addRequest(request.call(), this);
	}
	private void revokeMember(Long groupId,Long userId,String revokeText){
		RevokeGroupMemberCommand cmd = new RevokeGroupMemberCommand();
		cmd.setGroupId(groupId);
		cmd.setUserId(userId);
		cmd.setRevokeText(revokeText);
		RevokeGroupMemberRequest request = new RevokeGroupMemberRequest(mContext, cmd);
		request.setId(111);
		request.setRestCallback(this);
		RestRequestManager.addRequest(request.call(), this);
	}
	private void transferCreatorPrivilege(Long groupId,Long userId){
		TransferCreatorPrivilegeCommand cmd = new TransferCreatorPrivilegeCommand();
		cmd.setGroupId(groupId);
		cmd.setUserId(userId);
		TransferCreatorPrivilegeRequest request = new TransferCreatorPrivilegeRequest(mContext, cmd);
		// On success, id 115 posts a refresh event and finishes the host activity.
		request.setId(115);
		request.setRestCallback(this);
		RestRequestManager.addRequest(request.call(), this);
	}
	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		switch (request.getId()) {
		case 111:
			ToastManager.show(mContext, "移除成功！");
			break;
		case 112:
			ToastManager.show(mContext, "设置成功！");
			break;
		case 113:
			ToastManager.show(mContext, "设置成功！");
			break;
		case 115:
			EventBus.getDefault().post(new RefreshMyClubEvent(true));
			mActivity.finish();
			break;
		default:
			break;
		
		}
		return false;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
		
	}
}
