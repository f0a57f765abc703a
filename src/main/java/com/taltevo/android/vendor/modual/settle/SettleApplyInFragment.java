/*
 * Form for a move-in application where the user types name, company, area and other needs, and
 * only the phone is filled from the stored account. The host's arguments supply the apply type,
 * source type and source id. Submitting follows the base flow: validate, build the command, then
 * send it through the host activity.
 */
package com.taltevo.android.vendor.modual.settle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySizeUnit;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

public class SettleApplyInFragment extends SettleApplyBaseFragment implements View.OnClickListener{

    private TextView mTvPhone;
    private CleanableEditText mEtName;
    private CleanableEditText mEtCompany;
    private CleanableEditText mEtAreaNeeds;
    private CleanableEditText mEtOtherNeeds;
    private byte mApplyType;
    private String mSourceType;
    private long mSourceId;

    /**
     * Sets the bundle as the fragment's arguments; initViews reads the same three keys from it.
     */
    public static SettleApplyInFragment newInstance(Bundle bundle) {
        SettleApplyInFragment fragment = new SettleApplyInFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_community_settle_apply_in"), container, false);
        return view;
    }

    @Override
    protected void initViews() {
        setTitle(Res.string(getContext(), "apply_settle_down"));

        mTvPhone = (TextView) findViewById(Res.id(getActivity(), "tv_phone"));
        mEtName = (CleanableEditText) findViewById(Res.id(getActivity(), "et_name"));
        mEtCompany = (CleanableEditText) findViewById(Res.id(getActivity(), "et_company"));
        mEtAreaNeeds = (CleanableEditText) findViewById(Res.id(getActivity(), "et_area_needs"));
        mEtOtherNeeds = (CleanableEditText) findViewById(Res.id(getActivity(), "et_other_needs"));
        findViewById(Res.id(getActivity(), "btn_submit")).setOnClickListener(this);

        if(getArguments() != null){
            // If a key is missing from the arguments, the apply type falls back to APPLY's code
            // and the source id to 0. With no arguments at all, the fields keep 0, null and 0.
            mApplyType = getArguments().getByte(SettleApplyActivity.KEY_APPLY_TYPE, ApplyEntryApplyType.APPLY.getCode());
            mSourceType = getArguments().getString(SettleApplyActivity.KEY_SOURCE_TYPE);
            mSourceId = getArguments().getLong(SettleApplyActivity.KEY_SOURCE_ID, 0L);
        }

        mTvPhone.setText(LocalPreferences.getAccount(getActivity()));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == Res.id(getActivity(), "btn_submit")){
            // On a valid form, checkValid runs twice, here and again in commit, and shows a toast
            // only when it fails.
            if(checkValid()){
               commit();
            }
        }
    }

    @Override
    public boolean checkValid() {
        boolean isValid = true;
        // Name is checked before area, and the else-if allows one toast per tap. If both are
        // blank, only the name prompt appears.
        if(TextUtils.isEmpty(mEtName.getText())){
            isValid = false;
            ToastManager.toast(getActivity(), Res.string(getContext(), "please_enter_your_name"));
        } else if(TextUtils.isEmpty(mEtAreaNeeds.getText())){
            isValid = false;
            ToastManager.toast(getActivity(), Res.string(getContext(), "please_enter_the_area_requirements"));
        }
        return isValid;
    }

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
        // Namespace and community come from app-wide state, and the size is always sent in square
        // meters.
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        cmd.setApplyType(mApplyType);
        cmd.setSourceType(mSourceType);
        cmd.setSourceId(mSourceId);
        cmd.setApplyUserName(mEtName.getText().toString());
        cmd.setContactPhone(mTvPhone.getText().toString());
        // The area text is parsed as a double, so "80" is sent as 80.0.
        cmd.setAreaSize(Double.valueOf(mEtAreaNeeds.getText().toString()));
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
        // Company is optional, unlike name, so it is set only when typed.
        if(!TextUtils.isEmpty(mEtCompany.getText().toString())) {
            cmd.setEnterpriseName(mEtCompany.getText().toString());
        }
        // Description is set only when other needs is non-empty.
        if(!TextUtils.isEmpty(mEtOtherNeeds.getText())) {
            cmd.setDescription(mEtOtherNeeds.getText().toString());
        }
        return cmd;
    }
}
