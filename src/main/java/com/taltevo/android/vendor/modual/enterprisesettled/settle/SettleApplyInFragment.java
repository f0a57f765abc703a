/*
 * Collects a move-in request in which the user types name, company, amount needed and other needs,
 * while the phone comes from the stored account. initViews reads the apply type, source id, source
 * type and a rentType argument. A rentType of "office_cubicle" switches the unit label and hint to
 * a workstation count; any other value keeps square metres. Submission follows the same path as
 * the expansion form: checkValid, the button state moving from 1 to 2, then commit(). packageCmd
 * sends "office_cubicle" as the source type in cubicle mode and the argument's source type
 * otherwise.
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
 * 园区 /表单/ 申请入住
 */
public class SettleApplyInFragment extends SettleApplyBaseFragment {

    private TextView mTvPhone;

    private TextView mTvUnit;

    private CleanableEditText mEtName;

    private CleanableEditText mEtCompany;

    private CleanableEditText mEtAreaNeeds;

    private CleanableEditText mEtOtherNeeds;

    SubmitTextView mStvTextView;

    /**
     * Stays "1" when there are no arguments or no rentType key; only the value "office_cubicle"
     * changes behaviour.
     */
    private String mActionType = "1";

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

    private byte mApplyType;

    private long mSourceId;

    private String mSourceType;

    public SettleApplyInFragment() {
        super();
    }

    /**
     * Attaches args so that initViews can read key_apply_type, key_source_type, key_source_id and
     * rentType from them.
     */
    public static SettleApplyInFragment newInstance(Bundle args) {
        SettleApplyInFragment fragment = new SettleApplyInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enterprise_community_settle_apply_in, container, false);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.apply_settle_down);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mEtName = (CleanableEditText) findViewById(R.id.et_name);
        mEtCompany = (CleanableEditText) findViewById(R.id.et_company);
        mEtAreaNeeds = (CleanableEditText) findViewById(R.id.et_area_needs);
        mEtOtherNeeds = (CleanableEditText) findViewById(R.id.et_other_needs);
        mStvTextView = (SubmitTextView) findViewById(R.id.btn_submit);
        mStvTextView.setOnClickListener(mMildClickListener);
        if (null == getArguments()) {
        } else {
            mApplyType = getArguments().getByte("key_apply_type", ApplyEntryApplyType.APPLY.getCode());
            mSourceType = getArguments().getString("key_source_type");
            mSourceId = getArguments().getLong("key_source_id", 0);
            // rentType decides the form mode below and the source type that packageCmd sends.
            mActionType = getArguments().getString("rentType", "1");
        }

        if (null == mActionType) {

        } else {
            // Cubicle mode returns early after setting the workstation label, the hint and the
            // phone, so the square-metre setup below is skipped.
            if (mActionType.equals("office_cubicle")) {
                mTvUnit.setText("工位");
                mEtAreaNeeds.setHint(getString(R.string.please_enter_the_stations_count));
                mTvPhone.setText(LocalPreferences.getAccount(getActivity()));
                return;
            }
        }
        // Reached for a null or any non-cubicle rentType, for example the default "1".
        mTvUnit.setText("平米");
        mEtAreaNeeds.setHint(getString(R.string.please_enter_the_area_requirements));
        mTvPhone.setText(LocalPreferences.getAccount(getActivity()));

    }

    /**
     * Checks the name first and then the area, toasting and returning false at the first empty
     * one; company and other needs are optional.
     */
    @Override
    public boolean checkValid() {
        boolean valid = true;
        if (TextUtils.isEmpty(mEtName.getText())) {
            ToastManager.toast(getActivity(), R.string.please_enter_your_name);
            return false;
        } else if (TextUtils.isEmpty(mEtAreaNeeds.getText())) {
            ToastManager.toast(getActivity(), R.string.please_enter_the_area_requirements);
            return false;
        }
        return valid;
    }

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
        // Fixed namespace id, sent with every request from this form.
        cmd.setNamespaceId(999999);
        cmd.setApplyType(mApplyType);
        cmd.setSourceId(mSourceId);
        cmd.setApplyUserName(mEtName.getText().toString());
        cmd.setContactPhone(mTvPhone.getText().toString());
        // The typed amount is parsed the same way in both modes, e.g. "3" becomes 3.0.
        cmd.setAreaSize(Double.valueOf(mEtAreaNeeds.getText().toString()));
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
        // In cubicle mode the literal "office_cubicle" replaces the source type from the
        // arguments; a null or any other rentType sends the argument value, which may itself be
        // null.
        if (null == mActionType) {
            cmd.setSourceType(mSourceType);
        } else if (mActionType.equals("office_cubicle")) {
            cmd.setSourceType(mActionType);
        } else {
            cmd.setSourceType(mSourceType);
        }
        // Company and other needs are copied only when non-empty, so blank optional fields leave
        // those command fields unset.
        if (!TextUtils.isEmpty(mEtCompany.getText().toString())) {
            cmd.setEnterpriseName(mEtCompany.getText().toString());
        }
        if (!TextUtils.isEmpty(mEtOtherNeeds.getText())) {
            cmd.setDescription(mEtOtherNeeds.getText().toString());
        }
        return cmd;
    }
}
