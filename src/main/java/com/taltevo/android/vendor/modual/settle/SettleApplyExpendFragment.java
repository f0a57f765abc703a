/*
 * Form for an expansion application where the user types only the area and other needs. Phone,
 * name and company are filled from the stored account, the cached user's nickname and the current
 * entity's enterprise JSON. A submit tap validates the form, and the base commit then validates
 * again before sending packageCmd's command through the host activity.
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
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySizeUnit;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

/**
 * Description: 申请扩租
 */
public class SettleApplyExpendFragment extends SettleApplyBaseFragment implements View.OnClickListener{

    private TextView mTvPhone;
    private TextView mTvName;
    private TextView mTvCompany;
    private CleanableEditText mEtAreaNeeds;
    private CleanableEditText mEtOtherNeeds;
    /**
     * These are copied from the arguments in initViews. With no arguments they keep the Java
     * defaults 0, null and 0, and the apply type is not set to APPLY's code.
     */
    private byte mApplyType;
    private String mSourceType;
    private long mSourceId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_community_settle_apply_expand"), container, false);
        return view;
    }

    @Override
    protected void initViews() {
        setTitle(Res.string(getContext(), "expansion_rent"));

        mTvPhone = (TextView) findViewById(Res.id(getActivity(), "tv_phone"));
        mTvName = (TextView) findViewById(Res.id(getActivity(), "tv_name"));
        mTvCompany = (TextView) findViewById(Res.id(getActivity(), "tv_company"));
        mEtAreaNeeds = (CleanableEditText) findViewById(Res.id(getActivity(), "et_area_needs"));
        mEtOtherNeeds = (CleanableEditText) findViewById(Res.id(getActivity(), "et_other_needs"));
        findViewById(Res.id(getActivity(), "btn_submit")).setOnClickListener(this);

        if(getArguments() != null){
            // If a key is missing from the arguments, the apply type falls back to APPLY's code
            // and the source id to 0.
            mApplyType = getArguments().getByte(SettleApplyActivity.KEY_APPLY_TYPE, ApplyEntryApplyType.APPLY.getCode());
            mSourceType = getArguments().getString(SettleApplyActivity.KEY_SOURCE_TYPE);
            mSourceId = getArguments().getLong(SettleApplyActivity.KEY_SOURCE_ID, 0L);
        }

        Entity entity = EntityHelper.getEntityContext();
        // The entity context's JSON is read as an EnterpriseDTO, and its name fills the company
        // line.
        EnterpriseDTO elementDTO = GsonHelper.fromJson(entity.getEntityJson(), EnterpriseDTO.class);

        mTvPhone.setText(LocalPreferences.getAccount(getActivity()));
        mTvName.setText(UserCacheSupport.get(getActivity()).getNickName());
        mTvCompany.setText(elementDTO.getName());

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == Res.id(getActivity(), "btn_submit")){
            // On a valid form, checkValid runs twice, here and again in commit. It shows a toast
            // only when it fails, so a passing form shows no extra message.
            if(checkValid()){
                commit();
            }
        }
    }

    @Override
    public boolean checkValid() {
        boolean isValid = true;
        // Area is the only required field here; the identity lines are prefilled and other needs
        // is optional.
        if(TextUtils.isEmpty(mEtAreaNeeds.getText())){
            isValid = false;
            ToastManager.toast(getActivity(), Res.string(getContext(), "please_enter_the_area_requirements"));
        }

        return isValid;
    }

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
        // Namespace and community come from app-wide state, not from the form. The size is always
        // sent in square meters.
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        cmd.setApplyType(mApplyType);
        cmd.setSourceType(mSourceType);
        cmd.setSourceId(mSourceId);
        cmd.setApplyUserName(mTvName.getText().toString());
        cmd.setContactPhone(mTvPhone.getText().toString());
        // The area text is parsed as a double, so "120.5" is sent as 120.5.
        cmd.setAreaSize(Double.valueOf(mEtAreaNeeds.getText().toString()));
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
        // Enterprise name and description are set only when they are non-empty; otherwise they are
        // left unset on the command.
        if(!TextUtils.isEmpty(mTvCompany.getText().toString())) {
            cmd.setEnterpriseName(mTvCompany.getText().toString());
        }
        if(!TextUtils.isEmpty(mEtOtherNeeds.getText())) {
            cmd.setDescription(mEtOtherNeeds.getText().toString());
        }
        return cmd;
    }
}
