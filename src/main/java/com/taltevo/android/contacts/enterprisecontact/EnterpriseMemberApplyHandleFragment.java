/*
 * Handles one pending join request: the key from the launch intent selects a cached alert, whose
 * meta object gives the requester's id, name and avatar, and whose object id gives the enterprise.
 * The views are bound before the cached data is written into them. Tapping the portrait opens the
 * requester's profile, while agree or refuse sends an approve or reject command built from the
 * stored ids, with this fragment as the callback. On a successful reply the alert is removed from
 * the cache and the hosting activity closes.
 */
package com.taltevo.android.contacts.enterprisecontact;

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
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.Alert;
import com.taltevo.android.rest.contact.ApproveContactRequest;
import com.taltevo.android.rest.contact.RejectContactRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.ApproveContactCommand;
import com.taltevo.rest.enterprise.RejectContactCommand;
import com.taltevo.rest.messaging.QuestionMetaObject;

/**
 * Shows one enterprise-join request taken from a cached alert, and lets the user open the
 * requester's profile, approve, or reject.
 */
public class EnterpriseMemberApplyHandleFragment extends BaseFragment implements View.OnClickListener, RestCallback{

    public static final String TAG = EnterpriseMemberApplyHandleFragment.class.getSimpleName();
    /**
     * The extra name that actionActivity writes the alert key under, and that initData reads back
     * from the arguments; Bundle.getLong returns 0 when the key is absent.
     */
    private static final String KEY_MSG_KEY = "msg_key";
    /**
     * The request ids tag each call, but onRestComplete does not check them, so approve and reject
     * get the same toast and cleanup.
     */
    public static final int REST_ID_APPROVE = 1;
    private Button mBtnAgree, mBtnRefuse;
    public static final int REST_ID_REJECT = 2;
    private NetworkImageView mIvUserPortrait;
    private TextView mTvUserName;
    private TextView mTvApplyContent;
    private Alert mAlert;
    /**
     * These three ids stay 0 until initData finds a cached alert with a meta object.
     */
    private long mKey;
    private long mEnterpriseId;
    private long mRequesterUid;

    /**
     * The key identifies the cached alert; it is read back in initData and the alert is deleted
     * once the request completes.
     */
    public static void actionActivity(Context context, long key) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", EnterpriseMemberApplyHandleFragment.class.getName());
        intent.putExtra(KEY_MSG_KEY, key);
        context.startActivity(intent);
    }

    /** The router's entry ("enterprise/member-apply"): the route's query parameters become the fragment's arguments. */
    public static void actionActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", EnterpriseMemberApplyHandleFragment.class.getName());
        // With a null bundle the fragment gets no alert key, so initData looks up key 0.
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
        // initViews must run first, because initData passes straight into updateUI, which writes
        // into the bound views.
        initViews();
        initData();
    }

    private void initViews() {
        mBtnAgree = (Button) findViewById(Res.id(getActivity(), "notice_apply_btn_agree"));
        mBtnRefuse = (Button) findViewById(Res.id(getActivity(), "notice_apply_btn_refuse"));
        mTvUserName = (TextView) findViewById(Res.id(getActivity(), "apply_item_user_name"));
        mIvUserPortrait = (NetworkImageView) findViewById(Res.id(getActivity(), "apply_item_portrait"));
        mTvApplyContent = (TextView) findViewById(Res.id(getActivity(), "apply_item_content"));

        mBtnAgree.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);
        mIvUserPortrait.setOnClickListener(this);

    }

    private void initData() {
        // When no alert or meta object exists for the key, the view stays blank and the enterprise
        // and requester ids stay 0, so the buttons send no requests.
        mKey = getArguments().getLong(KEY_MSG_KEY);
        // The alert is read from the local cache only; no network fetch happens here, so a missing
        // entry just leaves the screen blank.
        mAlert = AlertCacheSupport.getByKey(getActivity(), mKey);
        if (mAlert!=null && mAlert.getMetaObject()!=null) {
            QuestionMetaObject metaObject = mAlert.getMetaObject();
            mRequesterUid = metaObject.getRequestorUid();
            // The alert's object id is used as the enterprise id for the approve and reject
            // commands.
            mEnterpriseId = mAlert.getObjectId();
            updateUI(metaObject.getRequestorNickName(), metaObject.getRequestorAvatarUrl(), mAlert.getBody(), mAlert.getCreateTime());
        }
    }

    private void updateUI(String requestorNickName, String requestorAvatar, String content, Long createTime) {
        // The portrait is loaded from the requester's avatar URL, with a transparent colour and
        // the default person drawable also passed in.
        RequestManager.applyPortrait(mIvUserPortrait, Res.color(getActivity(), "bg_transparent"), Res.drawable(getActivity(), "default_avatar_person"), requestorAvatar);
        mTvUserName.setText(requestorNickName);
        mTvApplyContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at run time through Res, so they are compared one by one
        // instead of in a switch.
        final int id_view_iv_photos = Res.id(getActivity(), "apply_item_portrait");
        final int id_view_notice_apply_btn_agree = Res.id(getActivity(), "notice_apply_btn_agree");
        final int id_view_notice_apply_btn_refuse = Res.id(getActivity(), "notice_apply_btn_refuse");
        int id = v.getId();
        // The portrait check comes before the alert check, so the profile opens even when no alert
        // was found, using requester id 0.
        if (id == id_view_iv_photos) {
            UserInfoFragment.actionActivity(getActivity(), mRequesterUid);
        } else if (mAlert == null || mAlert.getMetaObject() == null) {
            return;
        } else if (id == id_view_notice_apply_btn_agree) {
            approveContact();
        } else if (id == id_view_notice_apply_btn_refuse) {
            rejectContact();
        }
    }

    /**
     * Approve and reject build the same enterprise and user fields and differ only in the command,
     * request class and request id.
     */
    private void approveContact() {
        ApproveContactCommand cmd = new ApproveContactCommand();
        cmd.setEnterpriseId(mEnterpriseId);
        cmd.setUserId(mRequesterUid);
        ApproveContactRequest request = new ApproveContactRequest(getActivity(), cmd);
        request.setId(REST_ID_APPROVE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void rejectContact() {
        RejectContactCommand cmd = new RejectContactCommand();
        cmd.setEnterpriseId(mEnterpriseId);
        cmd.setUserId(mRequesterUid);
        RejectContactRequest request = new RejectContactRequest(getActivity(), cmd);
        request.setId(REST_ID_REJECT);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Returning false leaves the error to the default handling; the alert stays cached and the
        // screen stays open, so the user can tap again.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress shows while a request runs and hides on DONE or QUIT, so it also goes away when
        // the request is cancelled.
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

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Any successful reply, approve or reject, shows the same success toast before the cached
        // alert is deleted by the key it was opened with.
        ToastManager.toast(getActivity(), Res.string(getActivity(), "toast_do_success"));
        AlertCacheSupport.deleteByKey(getActivity(), mKey);
        // Finishing the activity closes this screen, so its buttons cannot be pressed again after
        // the alert is deleted.
        getActivity().finish();
        return true;
    }
}
