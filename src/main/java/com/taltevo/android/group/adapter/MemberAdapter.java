/*
 * Backs a member list made of section headers and member rows, and turns taps on member rows into
 * actions chosen by the viewer's role. getView inflates a layout for each item type, binds it
 * through a Holder cached in the view tag, and sends every tap to clickItem. clickItem then
 * confirms a transfer, opens a profile screen, or shows a BottomDialog of actions. Each server
 * action sends a REST request with this adapter as callback, and onRestComplete matches the
 * request id to reload the list, show a toast or finish the activity. setParams must run before
 * any tap, because with appRole null taps outside transfer mode do nothing.
 */
package com.taltevo.android.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.group.MemberActivity;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.group.model.MemberItem;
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

import org.greenrobot.eventbus.EventBus;

public class MemberAdapter extends BaseAdapter implements RestCallback{

    private LayoutInflater mInflater;
    private Context mContext;
    private Activity mActivity;
    /**
     * Holds the caller's list itself, not a copy, because the constructor assigns it directly;
     * changes the caller makes appear after notifyDataSetChanged.
     */
    private ArrayList<MemberItem> items = new ArrayList<>();

    /**
     * Ids given to BottomDialogItem entries and matched again in the dialog's click switch, so
     * they must stay distinct.
     */
    private final int INDEX_CANCEL_ADMIN = 1;
    private final int INDEX_SEE_HOMEPAGE = 2;
    private final int INDEX_REMOVE_USER = 3;
    private final int INDEX_SETTING_ADMIN = 4;
    /**
     * Must cover every value getItemViewType returns, since BaseAdapter needs view types from 0 to
     * count minus 1. Every MemberItem.type therefore has to be 0 (section header) or 1 (member
     * row).
     */
    private final int VIEW_TYPE_COUNT = 2;
    /**
     * When true, a tap on any member row offers the creator transfer instead of the role-based
     * actions.
     */
    private boolean isTransfer;
    /**
     * Role of the viewing user, compared with 4, 5 and 7 in clickItem and createBottomDialog; null
     * makes taps outside transfer mode return early.
     */
    private Long appRole;

    /**
     * mContext is later cast to BaseFragmentActivity to show and hide progress, so the context
     * passed here must be one, or those casts throw ClassCastException.
     */
    public MemberAdapter(Activity activity,Context context,ArrayList<MemberItem> members){
        mContext = context;
        mActivity = activity;
        items = members;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Sets the tap mode and the viewer role that clickItem reads; call this before rows can be
     * tapped.
     */
    public void setParams(boolean isTransfer,Long appRole){
        this.isTransfer = isTransfer;
        this.appRole = appRole;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        final MemberItem memberItem = getItem(position);
        View itemView = null;
        int viewType = getItemViewType(position);
        // Types 0 and 1 inflate a fresh view on every call; convertview is used only for any other
        // type.
        switch (viewType) {
            case 0:
                itemView = mInflater.inflate(R.layout.list_section_text, viewGroup, false);
                break;
            case 1:
                itemView = mInflater.inflate(R.layout.simple_list_item, viewGroup, false);
                break;
            default:
                itemView = convertview;
                break;
        }
        // On a freshly inflated view the tag is empty, so getHolder builds a new Holder and stores
        // it.
        Holder holder = getHolder(itemView);
        switch (viewType) {
            case 0:
                holder.mTvSectionName.setText(memberItem.text);
                break;
            case 1:
                holder.mTvName.setText(memberItem.text);
                RequestManager.applyPortrait(holder.mAvatar, R.drawable.default_avatar_person, memberItem.groupMemberDTO.getMemberAvatarUrl());
                // The divider is hidden when the next row is a section header or when this is the
                // last row. For example, with types [0,1,1,0,1], position 1 shows a divider,
                // position 2 hides it because position 3 is a header, and position 4 hides it as
                // the last row.
                if(position+1 < getCount()) {
                    if (getItemViewType(position + 1) == 0) {
                        holder.mDivider.setVisibility(View.GONE);
                    } else {
                        holder.mDivider.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.mDivider.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // The listener captures the position of this bind, so a tap always acts on the row that
        // was bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(position);
            }
        });
        return itemView;
    }

    /**
     * MemberItem.type is used directly as the view type index.
     */
    @Override
    public int getItemViewType(int position){
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    @Nullable
    public MemberItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Falls back to 0 when the item, its DTO or the DTO id is null, so all rows without a member
     * id share id 0.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position)==null
                || getItem(position).groupMemberDTO == null
                || getItem(position).groupMemberDTO.getId() == null
                ? 0 : getItem(position).groupMemberDTO.getId();
    }

    @Override
    public int getCount() {
        return items.size();
    }

//---------------------- Item info ----------------------------

    class Holder {

        /**
         * findViewById returns null for ids missing from the bound layout, so only the fields for
         * that layout are set; this is why getView reads just the fields for the row's type.
         */
        TextView mTvSectionName;
        TextView mTvName;
        CircleImageView mAvatar;
        View mDivider;
        public Holder(View convertView) {
            mTvSectionName = (TextView) convertView.findViewById(R.id.tv_section_name);
            mTvName = (TextView) convertView.findViewById(R.id.name);
            mAvatar = (CircleImageView) convertView.findViewById(R.id.avater);
            mDivider = convertView.findViewById(R.id.divider);
        }
    }

    /**
     * Caches the Holder in the view tag, so the findViewById lookups run once per view.
     */
    public Holder getHolder(View convertView) {
        Holder holder = (Holder) convertView.getTag();
        if(holder == null) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Rows without a groupMemberDTO are ignored in both modes.
     */
    private void clickItem(int position){
        final MemberItem memberItem = items.get(position);

        // Transfer mode asks for confirmation first. The positive button calls
        // transferCreatorPrivilege with the tapped member's group and member ids; the negative
        // button only closes the dialog.
        if(isTransfer){
            if (memberItem.groupMemberDTO == null) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("确定转让？")
                    .setMessage("转让后创建者身份被转移")
                    .setNegativeButton("取消",null)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            transferCreatorPrivilege(memberItem.groupMemberDTO.getGroupId(),memberItem.groupMemberDTO.getMemberId());
                        }
                    }).create();
            dialog.show();

        }else {
            // Outside transfer mode, the pair (appRole, member role) picks the action. With role
            // 4, a row of role 4 opens the profile editor and rows of role 5 or 7 open the action
            // dialog. Role 5 opens the dialog only for role 7, and role 7 never opens it. Any
            // other combination does nothing.
            if (memberItem.groupMemberDTO == null || appRole == null) {
                return;
            }
            //创建者
            if (appRole == 4) {
                //点击自己 编辑资料
                if (memberItem.groupMemberDTO.getMemberRole() == 4) {
                    MyProfileEditorActivity.actionActivity(mContext);
                } else if (memberItem.groupMemberDTO.getMemberRole() == 5) {
                    //点击管理员 支持三种功能
                    createBottomDialog(appRole,memberItem.groupMemberDTO);
                } else if (memberItem.groupMemberDTO.getMemberRole() == 7) {
                    //点击普通成员 支持三种功能
                    createBottomDialog(appRole,memberItem.groupMemberDTO);
                }
            }
            //管理员
            else if (appRole == 5) {
                // A role-5 viewer tapping a role-5 row detects their own entry by comparing the
                // member id with the uid from LocalPreferences. The own entry opens the profile
                // editor; any other entry opens the user page.
                if (memberItem.groupMemberDTO.getMemberRole() == 4) {
                    //点击创建者 查看主页
                    UserInfoActivity.actionActivity(mContext, memberItem.groupMemberDTO.getMemberId());
                } else if (memberItem.groupMemberDTO.getMemberRole() == 5) {
                    //点击管理员
                    if (memberItem.groupMemberDTO.getMemberId() != LocalPreferences.getUid(mContext)) {
                        //不是自己 查看主页
                        UserInfoActivity.actionActivity(mContext, memberItem.groupMemberDTO.getMemberId());
                    } else {
                        //是自己 编辑资料
                        MyProfileEditorActivity.actionActivity(mContext);
                    }
                } else if (memberItem.groupMemberDTO.getMemberRole() == 7) {
                    //点击普通成员 支持两种功能
                    createBottomDialog(appRole,memberItem.groupMemberDTO);
                }
            }
            //普通成员
            else if (appRole == 7) {
                // A role-7 viewer always opens the user page for rows of role 4 or 5. For role-7
                // rows the same uid comparison decides between the user page and the profile
                // editor.
                if (memberItem.groupMemberDTO.getMemberRole() == 4) {
                    //点击创建者 查看主页
                    UserInfoActivity.actionActivity(mContext, memberItem.groupMemberDTO.getMemberId());
                } else if (memberItem.groupMemberDTO.getMemberRole() == 5) {
                    //点击管理员
                    UserInfoActivity.actionActivity(mContext, memberItem.groupMemberDTO.getMemberId());
                } else if (memberItem.groupMemberDTO.getMemberRole() == 7) {
                    //点击普通成员
                    if (memberItem.groupMemberDTO.getMemberId() != LocalPreferences.getUid(mContext)) {
                        //不是自己 查看主页
                        UserInfoActivity.actionActivity(mContext, memberItem.groupMemberDTO.getMemberId());
                    } else {
                        //是自己 编辑资料
                        MyProfileEditorActivity.actionActivity(mContext);
                    }
                }

            }
        }
    }

    /**
     * Builds the action list from the viewer role and the target's role. With appRole 4, a role-5
     * target gets cancel admin, see homepage and remove, and a role-7 target gets set admin, see
     * homepage and remove. Any other appRole gets only see homepage and remove.
     */
    private void createBottomDialog(Long appRole ,final GroupMemberDTO groupMemberDTO){
        if (appRole == null || groupMemberDTO == null){
            return;
        }
        ArrayList<BottomDialogItem> bottomDialogItems = new ArrayList<>();

        if (appRole == 4){
            if (groupMemberDTO.getMemberRole() == 5){
                bottomDialogItems.add(new BottomDialogItem(INDEX_CANCEL_ADMIN, "取消管理员"));
            }
            else if (groupMemberDTO.getMemberRole() == 7){
                bottomDialogItems.add(new BottomDialogItem(INDEX_SETTING_ADMIN,"设置管理员"));
            }
        }
        bottomDialogItems.add(new BottomDialogItem(INDEX_SEE_HOMEPAGE,"查看主页"));
        bottomDialogItems.add(new BottomDialogItem(INDEX_REMOVE_USER,"移除用户"));

        // Each choice dispatches on the item id, and the three server actions pass an empty string
        // as their text argument.
        BottomDialog bottomDialog = new BottomDialog(mContext, bottomDialogItems, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                switch (item.id) {
                    case INDEX_CANCEL_ADMIN:
                        revokeAdminRole(groupMemberDTO.getGroupId(), groupMemberDTO.getMemberId(), "");
                        break;
                    case INDEX_SEE_HOMEPAGE:
                        UserInfoActivity.actionActivity(mContext, groupMemberDTO.getMemberId());
                        break;
                    case INDEX_REMOVE_USER:
                        revokeMember(groupMemberDTO.getGroupId(), groupMemberDTO.getMemberId(), "");
                        break;
                    case INDEX_SETTING_ADMIN:
                        inviteToBeAdmin(groupMemberDTO.getGroupId(), groupMemberDTO.getMemberId(), "");
                        break;
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * 取消一个用户的管理角色
     * @param groupId
     * @param userId
     * @param revokeText
     */

    private void revokeAdminRole(Long groupId,Long userId,String revokeText){
        ((BaseFragmentActivity)mContext).showProgress("操作中...");
        // The progress shown just above is hidden again in onRestComplete or onRestError.
        RevokeAdminRoleCommand command = new RevokeAdminRoleCommand();
        command.setGroupId(groupId);
        command.setUserId(userId);
        command.setRevokeText(revokeText);
        RevokeAdminRoleRequest request = new RevokeAdminRoleRequest(mContext,command);
        // onRestComplete switches on id 112 to reload the list and show a toast; changing the id
        // here needs the same change there.
        request.setId(112);
        request.setRestCallback(this);
        // The adapter is passed both as the request callback and to addRequest.
        RestRequestManager.addRequest(request.call(),this);
    }

    /**
     * 邀请用户变为管理员
     * @param groupId
     * @param userId
     * @param invitationText
     */
    private void inviteToBeAdmin(Long groupId,Long userId,String invitationText){
        ((BaseFragmentActivity)mContext).showProgress("操作中...");
        InviteToBeAdminCommand command = new InviteToBeAdminCommand();
        command.setGroupId(groupId);
        command.setUserId(userId);
        command.setInvitationText(invitationText);
        InviteToBeAdminRequest request = new InviteToBeAdminRequest(mContext,command);
        // Id 113 shares the reload-and-toast branch with 112 in onRestComplete.
        request.setId(113);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(),this);
    }


    private void revokeMember(Long groupId,Long userId,String revokeText){
        ((BaseFragmentActivity)mContext).showProgress("操作中...");
        RevokeGroupMemberCommand command = new RevokeGroupMemberCommand();
        command.setGroupId(groupId);
        command.setUserId(userId);
        command.setRevokeText(revokeText);
        RevokeGroupMemberRequest request = new RevokeGroupMemberRequest(mContext,command);
        // Id 111 makes onRestComplete reload the list and show the removal toast.
        request.setId(111);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(),this);
    }

    private void transferCreatorPrivilege(Long groupId,Long userId){
        ((BaseFragmentActivity)mContext).showProgress("操作中...");
        TransferCreatorPrivilegeCommand command = new TransferCreatorPrivilegeCommand();
        command.setGroupId(groupId);
        command.setUserId(userId);
        TransferCreatorPrivilegeRequest request = new TransferCreatorPrivilegeRequest(mContext,command);
        // Id 115 makes onRestComplete post RefreshMyClubEvent and finish the activity instead of
        // reloading.
        request.setId(115);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(),this);
    }



    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Ids not listed here skip every branch but still reach hideProgress below.
        switch (request.getId()){
            // The list reloads through listMembersInStatus(0L) only when the hosting activity is a
            // MemberActivity; otherwise only the toast appears.
            case 111:
                if(mActivity instanceof MemberActivity) {
                    ((MemberActivity) mActivity).listMembersInStatus(0L);
                }
                ToastManager.show(mContext,"移除成功！");
                break;
            case 112:
            case 113:
                if(mActivity instanceof MemberActivity){
                    ((MemberActivity)mActivity).listMembersInStatus(0L);
                }
                ToastManager.show(mContext,"操作成功！");
                break;
            // After a transfer, RefreshMyClubEvent(true) is posted on the default EventBus for any
            // subscribers, and the current activity is closed.
            case 115:
                EventBus.getDefault().post(new RefreshMyClubEvent(true));
                mActivity.finish();
                break;
        }
        ((BaseFragmentActivity)mContext).hideProgress();
        // Always returns false, and the response body is never read, so success here means only
        // that this callback ran.
        return false;
    }

    /**
     * An error only hides the progress; no toast or reload happens.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        ((BaseFragmentActivity)mContext).hideProgress();
        return false;
    }

    /**
     * State changes are ignored.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
