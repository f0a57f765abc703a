/*
 * Shows an application form for an existing contract, filling read-only fields from the logged-in
 * account, cached user, current entity and an optional contract passed as JSON in the fragment
 * arguments. initViews looks up the views and reads the arguments into fields. The submit listener
 * then calls the inherited commit(). packageCmd builds an EnterpriseApplyEntryCommand from those
 * same views and fields, so it relies on initViews having run first.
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
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.contract.BuildingApartmentDTO;
import com.taltevo.rest.contract.ContractDTO;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySizeUnit;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

import java.util.List;

public class SettleApplyReletFragment extends SettleApplyBaseFragment {

	private TextView mTvPhone;

	private TextView mTvName;

	private TextView mTvCompany;

	private TextView mTvTitle;

	private TextView mTvDateTitle;

	private TextView mTvDate;

	private TextView mTvLeaseSpace;

	private TextView mTvLeaseDetail;

	private CleanableEditText mEtOtherNeeds;

	/**
	 * Filled from the arguments; if a key is missing, apply type falls back to the APPLY code,
	 * source type to null and source id to 0.
	 */
	private byte mApplyType;
	private String mSourceType;
	private long mSourceId;

	SubmitTextView mStvTextView;

	/**
	 * Stays null when there are no arguments, the JSON extra is empty, or parsing returns null;
	 * packageCmd then leaves the contract id unset.
	 */
	private ContractDTO contractDTO= null;

	public SettleApplyReletFragment() {
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup
			container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout
				.fragment_enterprise_community_settle_apply_relet, container, false);
		return view;
	}
	
	@Override
	protected void initViews() {
		setTitle(R.string.relet);

		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvCompany = (TextView) findViewById(R.id.tv_company);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvDateTitle = (TextView) findViewById(R.id.tv_date_title);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvLeaseSpace = (TextView) findViewById(R.id.tv_lease_space);
		mTvLeaseDetail = (TextView) findViewById(R.id.tv_lease_detail);
		mEtOtherNeeds = (CleanableEditText) findViewById(R.id.et_other_needs);
		mStvTextView = (SubmitTextView) findViewById(R.id.btn_submit);
		mStvTextView.setOnClickListener(mMildClickListener);

		Bundle arguments = getArguments();
		// With no arguments the three fields keep their Java defaults (0, null, 0), and the
		// contract section is not hidden.
		if (arguments == null) {

		}else {
			mApplyType = arguments.getByte("key_apply_type", ApplyEntryApplyType.APPLY.getCode());
			mSourceType = arguments.getString("key_source_type");
			mSourceId = arguments.getLong("key_source_id", 0);
			String strContract = arguments.getString("extra_data");
			// The contract section is hidden whenever the JSON extra is empty or fails to parse to
			// an object.
			if (!TextUtils.isEmpty(strContract)){
				contractDTO = GsonHelper.fromJson(strContract,
						ContractDTO.class);
				if (contractDTO != null){
					mTvTitle.setText("租赁合同: " + contractDTO.getContractNumber());
					mTvDateTitle.setText("到期时间:");
					mTvDate.setText(DateUtils.changeDate2String1(contractDTO.getContractEndDate()));
					mTvLeaseSpace.setText("租赁空间:");

					List<BuildingApartmentDTO> buildings = contractDTO.getBuildings();
					// Joins each building and apartment name with newlines and no trailing
					// separator, e.g. buildings "A"+"101" and "B"+"202" give "A101\nB202".
					StringBuffer stringBuffer = new StringBuffer();
					int size = buildings.size();
					for (int i=0; i<size; i++) {
						BuildingApartmentDTO buildingApartmentDTO = buildings.get(i);
						stringBuffer.append(buildingApartmentDTO.getBuildingName()
								+ buildingApartmentDTO.getApartmentName());
						if (i < size-1)
							stringBuffer.append("\n");
					}
					mTvLeaseDetail.setText(stringBuffer);
				}else {
					findViewById(R.id.linear_contract_info).setVisibility(View.GONE);
				}
			}else {
				findViewById(R.id.linear_contract_info).setVisibility(View.GONE);
			}
		}

		// These run whatever the arguments held, so the applicant fields are always filled.
		mTvPhone.setText(LocalPreferences.getAccount(getActivity()));
		mTvName.setText(UserCacheSupport.get(getActivity()).getNickName());
		mTvCompany.setText(EntityHelper.getEntityContextDisplay());

	}

	/**
	 * Always true, so this check never blocks a submit.
	 */
	@Override
	public boolean checkValid() {
		return true;
	}

	@Override
	protected EnterpriseApplyEntryCommand packageCmd() {
		EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
		cmd.setNamespaceId(999999);
		cmd.setApplyType(mApplyType);
		// Name and phone are read back from the views filled in initViews, not from the
		// preferences again.
		cmd.setApplyUserName(mTvName.getText().toString());
		cmd.setContactPhone(mTvPhone.getText().toString());
		if (contractDTO != null)
			cmd.setContractId(contractDTO.getId());
		cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
		cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
		cmd.setSourceId(mSourceId);
		cmd.setSourceType(mSourceType);
		if (!TextUtils.isEmpty(mTvCompany.getText().toString())){
			cmd.setEnterpriseName(mTvCompany.getText().toString());
		}
		// The description is set only when the user typed something; otherwise it stays unset.
		if (!TextUtils.isEmpty(mEtOtherNeeds.getText())) {
			cmd.setDescription(mEtOtherNeeds.getText().toString());
		}
		// This runs unconditionally after the check above, so the final enterprise name is always
		// the current entity display value.
		cmd.setEnterpriseName(EntityHelper.getEntityContextDisplay());
		cmd.setEnterpriseId(EntityHelper.getEntityContextId());
		return cmd;
	}

	private MildClickListener mMildClickListener = new MildClickListener() {
		@Override
		public void onMildClick(View v) {
			switch (v.getId()){
				case R.id.btn_submit:
					if (!checkValid()) {
						return;
					}
					// Only state 1 moves the button to state 2 and calls commit(); taps in any
					// other state are ignored, which keeps one tap from submitting twice.
					int state = mStvTextView.getState();
					switch (state) {
						case 1:
							// Locks on the anonymous listener instance, not on the fragment.
							synchronized (this) {
								mStvTextView.updateState(2);
								commit();
							}
							break;
					}
			}
		}
	};

}
