/*
 * Shows one pending request to join a family, taken from a cached alert, and lets the user approve
 * or reject it. Either launcher starts FragmentLaunch naming this class. Once the view exists,
 * initViews binds the widgets and click handlers, then initData loads the alert by its key and
 * either fills the screen and enables the buttons or shows the error view instead. A button click
 * sends an approve or reject request carrying the family id and requestor uid that initData read,
 * so those fields are set before any click can happen. On success the alert is deleted from the
 * cache and the activity closes, and RestCallback state changes drive the progress indicator.
 */
package com.taltevo.android.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.AlertCacheSupport;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.Alert;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.family.ApproveMemberRequest;
import com.taltevo.android.rest.family.RejectMemberRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.ApproveMemberCommand;
import com.taltevo.rest.family.RejectMemberCommand;
import com.taltevo.rest.messaging.QuestionMetaObject;

public class FamilyMemberApplyHandleFragment extends BaseFragment implements View.OnClickListener, RestCallback {
    /**
     * Request ids that tell the two REST jobs apart; onRestComplete handles both the same way.
     */
    private static final int NET_JOB_AGREE = 1;
    private static final int NET_JOB_REFUSE = 2;

    private Button mBtnRefuse;
    private Button mBtnAgree;
    private NetworkImageView mIvUserPortrait;
    private TextView mApproveStatus;
    private TextView mTvApplyContent;
    private TextView mTvUserName;
    private TextView mTvTime;

    /**
     * The family id comes from the alert's object id and the requestor uid from its metadata. Both
     * stay 0 until initData finds a usable alert, and both are sent with approve and reject.
     */
    private long mFamilyId;
    private long mRequestorUid;

    private Alert mAlert;
    private long mAlertKey;

    private static final String KEY_ALERT_KEY = "alert_key";

    /**
     * Launches with only the alert key, which initData reads back as a long under KEY_ALERT_KEY.
     */
    public static void actionActivity(Context context, long alertKey) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", FamilyMemberApplyHandleFragment.class.getName());
        intent.putExtra(KEY_ALERT_KEY, alertKey);
        context.startActivity(intent);
    }

    /** The router's entry ("family/member-apply"): the route's query parameters become the fragment's arguments. */
    public static void actionActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", FamilyMemberApplyHandleFragment.class.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getContext(), "fragment_apply_handle"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, since initData writes into them and may hide the
        // content layout.
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(getContext(), "apply_item_portrait")) {
            UserInfoFragment.actionActivity(getActivity(), mRequestorUid);
        } else if (v.getId() == Res.id(getContext(), "notice_apply_btn_agree")) {
            approveMember();
        } else if (v.getId() == Res.id(getContext(), "notice_apply_btn_refuse")) {
            RejectMember();
        }
    }

    private void initViews() {
        mBtnRefuse = (Button) findViewById(Res.id(getContext(), "notice_apply_btn_refuse"));
        mBtnAgree = (Button) findViewById(Res.id(getContext(), "notice_apply_btn_agree"));
        mTvUserName = (TextView) findViewById(Res.id(getContext(), "apply_item_user_name"));
        mIvUserPortrait = (NetworkImageView) findViewById(Res.id(getContext(), "apply_item_portrait"));
        mApproveStatus = (TextView) findViewById(Res.id(getContext(), "apply_item_approve_status"));
        mTvApplyContent = (TextView) findViewById(Res.id(getContext(), "apply_item_content"));
        mTvTime = (TextView) findViewById(Res.id(getContext(), "apply_item_time"));

        mIvUserPortrait.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);
    }

    private void initData() {
        getActivity().setTitle(Res.string(getContext(), "notice_apply_title_invite"));

        // A missing key argument gives 0. If no cached alert matches the key, mAlert is null and
        // the error view is shown.
        mAlertKey = getArguments().getLong(KEY_ALERT_KEY);
        mAlert = AlertCacheSupport.getByKey(getActivity(), mAlertKey);
        boolean checkParams = false;
        if (null != mAlert && mAlert.getMetaObject() != null) {
            mFamilyId = mAlert.getObjectId();
            QuestionMetaObject metaObject = mAlert.getMetaObject();
            // The requestor uid falls back to 0 when the metadata carries none; the screen is
            // filled only if that uid differs from the local uid.
            mRequestorUid = metaObject != null && metaObject.getRequestorUid() != null ? metaObject.getRequestorUid() : 0;
            // An application from the current user is shown as an error
            if (mRequestorUid != LocalPreferences.getUid(getActivity())) {
                checkParams = true;
                updateUI(metaObject.getRequestorNickName(), metaObject.getRequestorAvatarUrl(), mAlert.getBody(), mAlert.getCreateTime());
                setButtonStatus();
            }
        }
        // Reached when the alert is missing, has no metadata, or came from the current user. The
        // content layout is hidden and the error view is shown in its place.
        if (!checkParams) {
            findViewById(Res.id(getContext(), "layout_content")).setVisibility(View.GONE);
            findViewById(Res.id(getContext(), "tv_error")).setVisibility(View.VISIBLE);
        }
    }

    private void updateUI(String requestName, String requestorAvatarUrl, String applyContent, Long createTime) {
        // Picks a background by family id modulo the array length, so the same family always gets
        // the same one; for example, with four backgrounds, family id 10 uses index 2.
        int backResId = Constant.BACKGROUNDS[(int) (mFamilyId % Constant.BACKGROUNDS.length)];
        RequestManager.applyPortrait(mIvUserPortrait, backResId, Res.drawable(getContext(), "default_avatar_family"), requestorAvatarUrl);
        mTvUserName.setText(requestName);
        mTvApplyContent.setText(applyContent);
        // A null creation time leaves the time field blank instead of formatting it.
        if (createTime == null) {
            mTvTime.setText("");
        } else {
            mTvTime.setText(DateUtils.formatTime(createTime, getActivity()));
        }
    }

    /**
     * Both this and RejectMember build a command with the family id and requestor uid, tag the
     * request with its job id, register this fragment as the callback and hand the request to
     * executeRequest.
     */
    private void approveMember() {
        ApproveMemberCommand cmd = new ApproveMemberCommand();
        cmd.setId(mFamilyId);
        cmd.setMemberUid(mRequestorUid);
        ApproveMemberRequest request = new ApproveMemberRequest(getActivity(), cmd);
        request.setId(NET_JOB_AGREE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void RejectMember() {
        RejectMemberCommand cmd = new RejectMemberCommand();
        cmd.setId(mFamilyId);
        cmd.setMemberUid(mRequestorUid);
        RejectMemberRequest request = new RejectMemberRequest(getActivity(), cmd);
        request.setId(NET_JOB_REFUSE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_do_success"));
        AlertCacheSupport.deleteByKey(getActivity(), mAlertKey);
        getActivity().finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        if (errCode == 10005) {
            // Left to the default error handling
        } else {
            ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_do_failure"));
            return true;
        }
        return false;
    }


    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        switch (restState) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the application as untreated: both buttons are enabled, and the status label gets the
     * unhandled text and colour.
     */
    private void setButtonStatus() {
        mBtnRefuse.setEnabled(true);
        mBtnAgree.setEnabled(true);
        mApproveStatus.setText(getString(Res.string(getContext(), "notice_apply_unhandle")));
        mApproveStatus.setTextColor(getResources().getColor(Res.color(getContext(), "text_untreated")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
