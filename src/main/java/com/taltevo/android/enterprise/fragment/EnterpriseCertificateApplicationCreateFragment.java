/*
 * Presents a form for applying to join a company as a contact: the user picks a company, types a
 * name and optionally a department, then submits from the options menu. Tapping the company row
 * starts a chooser activity, and onResultReturn stores the returned id and name and shows the
 * name, which checkValid later requires. Submitting builds a CreateContactByUserIdCommand from the
 * stored id, the local user id and the typed fields, and sends it with this fragment as the
 * callback. On success the host is told only when it is an
 * EnterpriseCertificateApplicationActivity; request state changes toggle the progress indicator.
 */
package com.taltevo.android.enterprise.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.enterprise.EnterpriseCertificateApplicationActivity;
import com.taltevo.android.enterprise.EnterpriseChoosenActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.contact.CreateContactByUserIdRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.CreateContactByUserIdCommand;

public class EnterpriseCertificateApplicationCreateFragment extends BaseFragment implements View.OnClickListener,
        RestCallback {

    /**
     * Set only by onResultReturn; it stays 0 until a company is chosen, and apply sends it as the
     * enterprise id.
     */
    private long mEnterpriseId;
    private String mEnterpriseName;

    private TextView tvCompany;
    private CleanableEditText etDepartment;
    private CleanableEditText etName;

    /** Opens this form in its host screen; the form picks the company in the current community. */
    public static void actionActivity(Context context, int type, long communityId, String communityName) {
        // The type and community arguments are not passed on; the host activity is started with
        // the context alone.
        EnterpriseCertificateApplicationActivity.actionActivity(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getActivity(), "fragment_eca_create"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCompany = (TextView) findViewById(Res.id(getActivity(), "tv_company"));
        etDepartment = (CleanableEditText) findViewById(Res.id(getActivity(), "et_department"));
        etName = (CleanableEditText) findViewById(Res.id(getActivity(), "et_name"));

        findViewById(Res.id(getActivity(), "layout_company")).setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Res.menu(getActivity(), "menu_submit"), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Resource ids are looked up by name through Res at runtime, so the submit id is resolved
        // on each selection rather than held in a constant.
        int mMenuActionSubmit = Res.id(getActivity(), "menu_action_submit");
        if (item.getItemId() == mMenuActionSubmit) {
            // The request is sent only when validation passes; either way the event still goes on
            // to super.
            if (checkValid()) {
                apply();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int mLayoutCompany = Res.id(getActivity(), "layout_company");
        if (v.getId() == mLayoutCompany) {
            // Starts the company chooser for the current community with request code 11;
            // onResultReturn expects an Intent carrying key_enterprise_id and key_enterprise_name.
            EnterpriseChoosenActivity.actionActivityForResult(getActivity(), EntityHelper.getCurrentCommunityId(), 11);
        } else if (v.getId() == android.R.id.home) {
            // A view with the home id finishes the host activity instead of opening the chooser.
            getActivity().finish();
        }
    }

    /**
     * The company is checked before the name, so only the first missing field is toasted;
     * department is optional. Returns true only when both the company text and the name are
     * non-empty.
     */
    private boolean checkValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(tvCompany.getText())) {
            ToastManager.toast(getActivity(), Res.string(getActivity(), "toast_enterprise_choose"));
        } else if (TextUtils.isEmpty(etName.getText())) {
            ToastManager.toast(getActivity(), Res.string(getActivity(), "toast_input_name"));
        } else {
            valid = true;
        }
        return valid;
    }

    private void apply() {
        CreateContactByUserIdCommand cmd = new CreateContactByUserIdCommand();
        cmd.setUserId(LocalPreferences.getUid(getActivity()));
        cmd.setName(etName.getText().toString());
        cmd.setEnterpriseId(mEnterpriseId);
        // The department is set only when typed; otherwise the apply group is left unset on the
        // command.
        if (!TextUtils.isEmpty(etDepartment.getText())) {
            cmd.setApplyGroup(etDepartment.getText().toString());
        }
        CreateContactByUserIdRequest request = new CreateContactByUserIdRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The host is checked by type, so in any other activity a success triggers no callback.
        if (getActivity() instanceof EnterpriseCertificateApplicationActivity) {
            ((EnterpriseCertificateApplicationActivity) getActivity()).onCertificateSubmit();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows progress, while QUIT and DONE both hide it, so a stopped or finished
        // request clears the indicator; other states change nothing.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
        }
    }

    /**
     * Null data keeps the previous choice. A missing id extra yields 0, and a missing name leaves
     * the company text empty, which checkValid then reports as no company chosen.
     */
    public void onResultReturn(Intent data) {
        if (data != null) {
            mEnterpriseId = data.getLongExtra("key_enterprise_id", 0L);
            mEnterpriseName = data.getStringExtra("key_enterprise_name");

            tvCompany.setText(mEnterpriseName);
        }
    }
}
