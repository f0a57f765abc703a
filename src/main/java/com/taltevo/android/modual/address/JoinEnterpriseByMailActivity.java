/*
 * Lets the user look up the companies linked to an email address within a community passed in
 * through the launch intent, and routes the result to one of two screens. `actionActivity` starts
 * the screen, and `onCreate` reads the community id and name and then binds the views. The
 * next-step button validates the typed email and sends a ListOrganizationsByEmail request. An
 * empty organization list opens `EnterpriseCertificateApplicationCreateFragment`, a non-empty list
 * opens `ChooseRelationEnterpriseActivity`, and a null list shows a toast. The tappable text link
 * opens the same screen as the empty-list case, without sending a request.
 */
package com.taltevo.android.modual.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.enterprise.fragment.EnterpriseCertificateApplicationCreateFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.address.rest.ListOrganizationsByEmailRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.ListOrganizationsByEmailCommand;
import com.taltevo.rest.organization.ListOrganizationsByEmailRestResponse;
import com.taltevo.rest.organization.OrganizationDTO;

import java.util.List;

/**
 * 加入企业，通过邮箱
 */
public class JoinEnterpriseByMailActivity extends BaseFragmentActivity{
    private static final String INTENT_COMMUNITY_ID = "community_id";
    private static final String INTENT_COMMUNITY_NAME = "community_name";

    /**
     * Holds the most recently created instance and is assigned in onCreate.
     */
    public static JoinEnterpriseByMailActivity instance = null;

    long mCommunityId;
    String mCommunityName;


    CleanableEditText mEditText;
    private SubmitButton mNextStepBtn;
    private TextView mTvClick;

    /**
     * The context must be an Activity, because the transition call casts it. Otherwise the cast
     * fails with ClassCastException after startActivity has already been issued.
     */
    public static void actionActivity(Context context, long communityId, String communityName) {
        Intent intent = new Intent(context, JoinEnterpriseByMailActivity.class);
        intent.putExtra(INTENT_COMMUNITY_ID, communityId);
        intent.putExtra(INTENT_COMMUNITY_NAME, communityName);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_enterprise_by_mail);
        // Publishes this instance before the arguments are parsed and the views are bound.
        instance = this;
        setTitle("加入公司");
        parseArguments();
        initView();
    }
    /**
     * When the intent has no extras, the id stays 0 and the name stays null, and later requests
     * use these defaults.
     */
    private void parseArguments() {
        Bundle bundle = this.getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        mCommunityId = bundle.getLong(INTENT_COMMUNITY_ID, 0);
        mCommunityName = bundle.getString(INTENT_COMMUNITY_NAME);
    }
    private void initView() {
        mEditText = (CleanableEditText) findViewById(R.id.et_mail);
        mNextStepBtn = (SubmitButton) findViewById(R.id.btn_nextstep);
        mTvClick = (TextView) findViewById(R.id.tv_click);

        mNextStepBtn.setOnClickListener(new MildClickListener() {

            @Override
            public void onMildClick(View v) {
                // The input is trimmed before validation, so leading or trailing spaces never
                // reach the request.
                final String mail = mEditText.getText().toString().trim();
                verifyMail(mail, mCommunityId);
            }
        });


        mTvClick.setOnClickListener(new MildClickListener() {

            @Override
            public void onMildClick(View v) {
                // Uses the same call and arguments as the empty-result branch in verifyMail, so
                // both paths lead to the same screen.
                EnterpriseCertificateApplicationCreateFragment.actionActivity(JoinEnterpriseByMailActivity.this, 1, mCommunityId, mCommunityName);
            }
        });
    }
    /**
     * 校验邮箱并发送请求
     */
    final void verifyMail(final String mail, long communityId){
        // The empty check runs before the format check, so each failure gets its own toast. In
        // both cases the method returns before the button state changes or a request is built.
        if (Utils.isNullString(mail)) {
            ToastManager.showToastShort(JoinEnterpriseByMailActivity.this, "邮箱输入不能为空");
            return;
        }

        if (!ValidatorUtil.isEmail(mail)) {
            ToastManager.showToastShort(JoinEnterpriseByMailActivity.this, "请输入正确的邮箱");
            return;
        }

        // The button is set to state 2 only once validation passes. Both callbacks set it back to
        // 1.
        mNextStepBtn.updateState(2);
        ListOrganizationsByEmailCommand cmd = new ListOrganizationsByEmailCommand();
        cmd.setEmail(mail);
        cmd.setCommunityId(communityId);
        ListOrganizationsByEmailRequest listOrganizationsByEmailRequest = new ListOrganizationsByEmailRequest(this, cmd);
        listOrganizationsByEmailRequest.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // The reset runs before the null checks, so the button returns to state 1 even
                // when the callback exits early with false.
                mNextStepBtn.updateState(1);
                if(request == null)
                    return false;
                if(response == null)
                    return false;
                // There are three outcomes: a null list shows a toast, an empty list opens the
                // application screen, and any other list opens the chooser.
                if(((ListOrganizationsByEmailRestResponse)response).getResponse() != null) {
                    List<OrganizationDTO> organizations = ((ListOrganizationsByEmailRestResponse)response).getResponse();
                    if (organizations.size() == 0) {
                        EnterpriseCertificateApplicationCreateFragment.actionActivity(JoinEnterpriseByMailActivity.this, 1, mCommunityId, mCommunityName);
                        return true;
                    }else {
                        // The whole response object is serialized to JSON, not just the list, and
                        // passed to the chooser together with the email.
                        String responseJson = GsonHelper.toJson(response);
                        ChooseRelationEnterpriseActivity.actionActivity(JoinEnterpriseByMailActivity.this, mail, responseJson);
                        return true;
                    }
                } else {
                    ToastManager.showToastShort(JoinEnterpriseByMailActivity.this, "未查到与该邮箱关联的企业");
                    return true;
                }
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message){
                mNextStepBtn.updateState(1);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {}
        });

        // The callback is attached before call() is executed, so a fast completion still reaches
        // it.
        executeRequest(listOrganizationsByEmailRequest.call());
    }
}
