/*
 * Lease-renewal application form: initViews shows the account phone, cached nickname and company
 * name in read-only text views and reads the apply type, source type and source id from the
 * fragment arguments. Tapping submit runs checkValid and, if it passes, calls commit. packageCmd
 * turns those fields and the entered needs into an EnterpriseApplyEntryCommand for the current
 * namespace, community and enterprise.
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

public class SettleApplyReletFragment extends SettleApplyBaseFragment implements View.OnClickListener{
    private TextView mTvPhone;
    private TextView mTvName;
    private TextView mTvCompany;

    private CleanableEditText mEtAreaNeeds;
    private CleanableEditText mEtOtherNeeds;

    /**
     * These three values come only from the arguments; without arguments they keep their Java
     * defaults of 0, null and 0.
     */
    private byte mApplyType;
    private String mSourceType;
    private long mSourceId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_community_settle_apply_expand"), container, false);
    }

    @Override
    protected void initViews() {
        setTitle(Res.string(getContext(), "relet"));

        mTvPhone = (TextView) findViewById(Res.id(getActivity(), "tv_phone"));
        mTvName = (TextView) findViewById(Res.id(getActivity(), "tv_name"));
        mTvCompany = (TextView) findViewById(Res.id(getActivity(), "tv_company"));

        mEtAreaNeeds = (CleanableEditText) findViewById(Res.id(getActivity(), "et_area_needs"));
        mEtOtherNeeds = (CleanableEditText) findViewById(Res.id(getActivity(), "et_other_needs"));

        findViewById(Res.id(getActivity(), "btn_submit")).setOnClickListener(this);

        if (getArguments() != null) {
            // A bundle that lacks the key falls back to the APPLY code, not to 0.
            mApplyType = getArguments().getByte("key_apply_type", ApplyEntryApplyType.APPLY.getCode());
            mSourceType = getArguments().getString("key_source_type");
            mSourceId = getArguments().getLong("key_source_id", 0L);
        }

        Entity entity = EntityHelper.getEntityContext();
        // The company name comes from the current entity's JSON, parsed into an EnterpriseDTO.
        EnterpriseDTO enterpriseDTO = GsonHelper.fromJson(entity.getEntityJson(), EnterpriseDTO.class);

        mTvPhone.setText(LocalPreferences.getAccount(getActivity()));
        mTvName.setText(UserCacheSupport.get(getActivity()).getNickName());
        mTvCompany.setText(enterpriseDTO.getName());


    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name through Res at runtime, so the button is matched against
        // that resolved id.
        if (v.getId() == Res.id(getActivity(), "btn_submit")) {
            if (checkValid()) {
                commit();
            }
        }
    }


    @Override
    public boolean checkValid() {
        boolean valid = true;
        // Only the area is required; the other-needs field may stay empty, and TextUtils.isEmpty
        // rejects only zero-length text.
        if (TextUtils.isEmpty(mEtAreaNeeds.getText())) {
            ToastManager.toast(getActivity(), Res.string(getContext(), "please_enter_the_area_requirements"));
            valid = false;
        }


        return valid;
    }

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
        // The namespace comes from the app's build configuration, not from user input.
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        cmd.setApplyType(mApplyType);
        cmd.setSourceType(mSourceType);
        cmd.setSourceId(mSourceId);

        //必需
        cmd.setApplyUserName(mTvName.getText().toString());
        cmd.setContactPhone(mTvPhone.getText().toString());
        // The area text is converted with Double.valueOf, so "120.5" becomes 120.5; checkValid
        // only ensures the text is not empty.
        cmd.setAreaSize(Double.valueOf(mEtAreaNeeds.getText().toString()));

        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());

        //选填
        cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());

        if (!TextUtils.isEmpty(mTvCompany.getText().toString())) {

            cmd.setEnterpriseName(mTvCompany.getText().toString());
        }

        // Description is only sent when the user typed something.
        if (!TextUtils.isEmpty(mEtOtherNeeds.getText())) {
            cmd.setDescription(mEtOtherNeeds.getText().toString());
        }

        Entity entity = EntityHelper.getEntityContext();
        EnterpriseDTO enterpriseDTO = GsonHelper.fromJson(entity.getEntityJson(), EnterpriseDTO.class);
        // This replaces the name copied from the company view above; both come from the same
        // entity context, parsed again here.
        cmd.setEnterpriseName(enterpriseDTO.getName());

        cmd.setEnterpriseId(enterpriseDTO.getId());

        return cmd;
    }
}
