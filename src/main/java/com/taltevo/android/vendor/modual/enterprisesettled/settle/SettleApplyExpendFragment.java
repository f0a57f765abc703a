/*
 * Collects an expansion request from the signed-in user and turns it into an
 * EnterpriseApplyEntryCommand. initViews reads the apply type, source type and source id from the
 * fragment arguments. It fills name, phone and company from the stored account, the user cache and
 * the current entity, so the user types only the area and any other needs. A tap on submit runs
 * checkValid and then, when the button state is 1, calls commit(). packageCmd copies the shown
 * fields and stored arguments into the command, always with square metres as the size unit.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.settle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySizeUnit;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

/**
 * 园区 /表单 /扩展意向
 */
public class SettleApplyExpendFragment extends SettleApplyBaseFragment {

    private TextView mTvName;

    private TextView mTvPhone;

    private TextView mTvCompany;

    private TextView mTvUnit;

    private CleanableEditText mEtAreaNeeds;

    private CleanableEditText mEtOtherNeeds;

    SubmitTextView mStvTextView;

    /**
     * Reacts only to the submit button; other ids do nothing. A request is sent only when the area
     * is non-empty and the button state reads 1, and the button is moved to state 2 before
     * commit() runs, so a tap while the state is not 1 sends nothing.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    if (checkValid()) {
                        int state = mStvTextView.getState();
                        if (1 == state) {
                            synchronized (this) {
                                if (1 == state) {
                                    mStvTextView.updateState(2);
                                    commit();
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Set from the arguments in initViews; without arguments it keeps the byte default 0.
     */
    private byte mApplyType;

    /**
     * 0 when the arguments lack key_source_id, from the getLong default.
     */
    private long mSourceId;

    /**
     * Null when there are no arguments or they lack key_source_type.
     */
    private String mSourceType;

    public SettleApplyExpendFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enterprise_community_settle_apply_expand, container, false);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.expansion_rent);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mEtAreaNeeds = (CleanableEditText) findViewById(R.id.et_area_needs);
        mEtOtherNeeds = (CleanableEditText) findViewById(R.id.et_other_needs);
        mStvTextView = (SubmitTextView) findViewById(R.id.btn_submit);
        mStvTextView.setOnClickListener(mMildClickListener);

        // With no arguments the three fields keep their Java defaults: 0, 0 and null.
        if (null == getArguments()) {

        } else {
            // A missing key falls back to the APPLY code rather than 0.
            mApplyType = getArguments().getByte("key_apply_type", ApplyEntryApplyType.APPLY.getCode());
            mSourceType = getArguments().getString("key_source_type");
            mSourceId = getArguments().getLong("key_source_id", 0);
        }

        // The unit label is fixed to square metres here, matching the SQUARE_METERS unit that
        // packageCmd sends.
        mTvUnit.setText("平米");
        mEtAreaNeeds.setHint(getString(R.string.please_enter_the_area_requirements));
        // Phone, name and company are plain text views, so packageCmd sends exactly these
        // looked-up values and the user cannot edit them.
        mTvPhone.setText(LocalPreferences.getAccount(getActivity()));
        mTvName.setText(UserCacheSupport.get(getActivity()).getNickName());
        mTvCompany.setText(EntityHelper.getEntityContextDisplay());
    }

    /**
     * Only the area field is required; other needs may stay empty. On failure the area hint string
     * is toasted and false is returned.
     */
    @Override
    public boolean checkValid() {
        boolean valid = true;
        if (TextUtils.isEmpty(mEtAreaNeeds.getText())) {
            ToastManager.toast(getActivity(), R.string.please_enter_the_area_requirements);
            valid = false;
        }
        return valid;
    }

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
        cmd.setApplyType(mApplyType);
        cmd.setApplyUserName(mTvName.getText().toString());
        // Parses the typed area, e.g. "120" becomes 120.0; checkValid has already ensured the text
        // is not empty.
        cmd.setAreaSize(Double.valueOf(mEtAreaNeeds.getText().toString()));
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setContactPhone(mTvPhone.getText().toString());
        // Description and enterprise name are set only when non-empty, so empty input leaves those
        // command fields unset.
        if (!TextUtils.isEmpty(mEtOtherNeeds.getText())) {
            cmd.setDescription(mEtOtherNeeds.getText().toString());
        }
        // Fixed namespace id, sent with every request from this form.
        cmd.setNamespaceId(999999);
        cmd.setSourceId(mSourceId);
        cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
        cmd.setSourceType(mSourceType);
        if (!TextUtils.isEmpty(mTvCompany.getText().toString())) {
            cmd.setEnterpriseName(mTvCompany.getText().toString());
        }

        return cmd;
    }
}
