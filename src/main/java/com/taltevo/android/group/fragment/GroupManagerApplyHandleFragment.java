package com.taltevo.android.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.AlertCacheSupport;
import com.taltevo.android.cache.GroupAdminRequestCacheSupport;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.Alert;
import com.taltevo.android.rest.group.ApproveAdminRoleRequest;
import com.taltevo.android.rest.group.RejectAdminRoleRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.ApproveAdminRoleCommand;
import com.taltevo.rest.group.GroupOpRequestDTO;
import com.taltevo.rest.group.RejectAdminRoleCommand;

/**
 * Shows one request to become a group manager and lets the group's manager approve or reject it.
 * The key is an alert's key (MESSAGE) or a cached admin op request's id (APPLY_LIST).
 */
public class GroupManagerApplyHandleFragment extends BaseFragment implements View.OnClickListener, RestCallback {

    private static final String KEY_MSG_KEY = "msg_key";
    private static final String KEY_CHANNEL = "channel";
    public static final int REST_ID_APPROVE = 1;
    public static final int REST_ID_REJECT = 2;

    public enum ApplyChannel {
        MESSAGE, APPLY_LIST
    }

    private NetworkImageView mIvUserPortrait;
    private TextView mTvUserName;
    private TextView mTvApplyContent;
    private long mKey;
    private ApplyChannel mChannel;
    private long mGroupId;
    private long mRequesterUid;

    public static void actionActivity(Context context, long key, ApplyChannel channel) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_MSG_KEY, key);
        bundle.putSerializable(KEY_CHANNEL, channel);
        actionActivity(context, bundle);
    }

    public static void actionActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", GroupManagerApplyHandleFragment.class.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_member_apply_handle"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("申请");
        Button btnAgree = (Button) findViewById(Res.id(getActivity(), "notice_apply_btn_agree"));
        Button btnRefuse = (Button) findViewById(Res.id(getActivity(), "notice_apply_btn_refuse"));
        mTvUserName = (TextView) findViewById(Res.id(getActivity(), "apply_item_user_name"));
        mIvUserPortrait = (NetworkImageView) findViewById(Res.id(getActivity(), "apply_item_portrait"));
        mTvApplyContent = (TextView) findViewById(Res.id(getActivity(), "apply_item_content"));
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        mIvUserPortrait.setOnClickListener(this);
        initData();
    }

    private void initData() {
        Bundle args = getArguments();
        mKey = args.getLong(KEY_MSG_KEY);
        mChannel = (ApplyChannel) args.getSerializable(KEY_CHANNEL);
        if (mChannel == ApplyChannel.APPLY_LIST) {
            GroupOpRequestDTO apply = GroupAdminRequestCacheSupport.getByRequestId(getActivity(), mKey);
            if (apply != null) {
                mGroupId = apply.getGroupId() == null ? 0 : apply.getGroupId();
                mRequesterUid = apply.getRequestorUid() == null ? 0 : apply.getRequestorUid();
                updateUI(apply.getRequestorName(), apply.getRequestorAvatarUrl(), apply.getRequestorComment());
            }
        } else {
            Alert alert = AlertCacheSupport.getByKey(getActivity(), mKey);
            if (alert != null && alert.getMetaObject() != null) {
                mGroupId = alert.getObjectId();
                mRequesterUid = alert.getMetaObject().getRequestorUid();
                updateUI(alert.getMetaObject().getRequestorNickName(), alert.getMetaObject().getRequestorAvatarUrl(), alert.getBody());
            }
        }
    }

    private void updateUI(String name, String avatarUrl, String content) {
        RequestManager.applyPortrait(mIvUserPortrait, Res.color(getActivity(), "bg_transparent"), Res.drawable(getActivity(), "default_avatar_person"), avatarUrl);
        mTvUserName.setText(name);
        mTvApplyContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Res.id(getActivity(), "apply_item_portrait")) {
            UserInfoFragment.actionActivity(getActivity(), mRequesterUid);
        } else if (id == Res.id(getActivity(), "notice_apply_btn_agree")) {
            ApproveAdminRoleCommand cmd = new ApproveAdminRoleCommand();
            cmd.setGroupId(mGroupId);
            cmd.setUserId(mRequesterUid);
            ApproveAdminRoleRequest request = new ApproveAdminRoleRequest(getActivity(), cmd);
            request.setId(REST_ID_APPROVE);
            request.setRestCallback(this);
            executeRequest(request.call());
        } else if (id == Res.id(getActivity(), "notice_apply_btn_refuse")) {
            RejectAdminRoleCommand cmd = new RejectAdminRoleCommand();
            cmd.setGroupId(mGroupId);
            cmd.setUserId(mRequesterUid);
            RejectAdminRoleRequest request = new RejectAdminRoleRequest(getActivity(), cmd);
            request.setId(REST_ID_REJECT);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ToastManager.toast(getActivity(), Res.string(getActivity(), "toast_do_success"));
        if (mChannel != ApplyChannel.APPLY_LIST) {
            AlertCacheSupport.deleteByKey(getActivity(), mKey);
        }
        getActivity().finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case DONE:
            case QUIT:
                hideProgress();
                break;
            default:
                break;
        }
    }
}
