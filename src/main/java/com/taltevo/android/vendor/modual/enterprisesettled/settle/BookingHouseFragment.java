/*
 * Shows a form for booking a house viewing and turns it into an `EnterpriseApplyEntryCommand` for
 * the hosting `SettleApplyActivity`. `onCreate` reads the apply type, source, rent type and an
 * optional JSON-encoded building from the arguments. `initViews` prefills name, phone and company
 * from the cached user, account and entity, and shows the building. The submit button validates
 * the form, then `commit` builds the command and passes it to the activity's `request`.
 * `checkValid` stores the trimmed inputs in fields that `packageCmd` reads, so it must run before
 * `packageCmd`.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.settle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.taltevo.android.tools.Utils;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySizeUnit;
import com.taltevo.rest.techpark.expansion.BuildingForRentDTO;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

public class BookingHouseFragment extends SettleApplyBaseFragment {

    private byte mApplyType;
    private String mSourceType;
    private long mSourceId;
    /**
     * Starts as "1". `onCreate` overwrites it with the "rentType" argument, which also falls back
     * to "1" when that argument is missing.
     */
    private String mActionType = "1";
    private String name;
    private String contactPhone;
    private String companyName;
    private String remark;

    private CleanableEditText mEtName;
    private CleanableEditText mEtContactPhone;
    private CleanableEditText mEtCompanyName;
    private CleanableEditText mEtRemark;
    private TextView mTvBuildingName;
    private TextView mTvApartmentNo;
    SubmitTextView mBtnSubmit;
    /**
     * Stays null unless the "extra_data" argument holds non-empty JSON. While null, the building
     * labels and the building fields of the command are left unset.
     */
    private BuildingForRentDTO mBuildingForRentDTO;

    public static BookingHouseFragment newInstance(Bundle bundle) {
        BookingHouseFragment fragment = new BookingHouseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default, so `mApplyType` and `mSourceId` stay 0
        // and `mSourceType` stays null.
        if (getArguments() == null) {
            return;
        }
        Bundle bundle = getArguments();
        // Falls back to the code of `ApplyEntryApplyType.APPLY` when the caller gives no apply
        // type.
        mApplyType = bundle.getByte("key_apply_type", ApplyEntryApplyType.APPLY.getCode());
        mSourceType = bundle.getString("key_source_type");
        mSourceId = bundle.getLong("key_source_id", 0L);
        mActionType = bundle.getString("rentType", "1");
        String extraData = bundle.getString("extra_data");
        // An empty or absent string skips parsing rather than handing `GsonHelper` nothing to
        // read.
        if(!TextUtils.isEmpty(extraData)) {
            mBuildingForRentDTO = GsonHelper.fromJson(extraData, BuildingForRentDTO.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_house, container, false);
    }

    @Override
    public void commit() {
        if (!checkValid()) {
            return;
        }
        // If the host is not a `SettleApplyActivity`, a valid form is dropped without any message.
        if (!(getActivity() instanceof SettleApplyActivity)) {
            return;
        }
        SettleApplyActivity activity = (SettleApplyActivity) getActivity();
        activity.request(packageCmd());
    }

    @Override
    protected void initViews() {
        setTitle("预约看房");
        mEtName = (CleanableEditText) findViewById(R.id.et_name);
        mEtContactPhone = (CleanableEditText) findViewById(R.id.et_contact_phone);
        mEtCompanyName = (CleanableEditText) findViewById(R.id.et_company_name);
        mTvBuildingName = (TextView) findViewById(R.id.tv_building_name);
        mTvApartmentNo = (TextView) findViewById(R.id.tv_apartment_no);
        mEtRemark = (CleanableEditText) findViewById(R.id.et_remark);
        mBtnSubmit = (SubmitTextView) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(mMildClickListener);

        // These prefills are only starting values. The user can edit them, and `checkValid` reads
        // whatever the fields hold at submit time.
        mEtName.setText(UserCacheSupport.get(getContext()).getNickName());
        mEtContactPhone.setText(LocalPreferences.getAccount(getContext()));
        mEtCompanyName.setText(EntityHelper.getEntityContextDisplay());
        if(mBuildingForRentDTO != null) {
            mTvBuildingName.setText(mBuildingForRentDTO.getBuildingName());
            mTvApartmentNo.setText(mBuildingForRentDTO.getApartmentName());
        }

        // Caps the remark at a length of 200 through `ValidatorUtil` and shows the given message
        // when the limit is hit.
        ValidatorUtil.lengthFilter(getContext(), mEtRemark, 200, "最多输入100个汉字");

        // Remark is single-line: strip any entered line breaks
        mEtRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing a line break into "ab" + "\n" + "cd" sets the text to "abcd"
                // with the cursor at 4. The `setText` call fires this watcher again, but the new
                // text has no line break, so it does not loop.
                String str = s.toString();
                if(str.contains("\n")) {
                    String replaceStr = str.replaceAll("\n", "");
                    mEtRemark.setText(replaceStr);
                    mEtRemark.setSelection(replaceStr.length());
                }
            }
        });
    }

    @Override
    protected boolean checkValid() {
        boolean valid = false;

        // Trimming means input made only of spaces counts as empty in the checks below.
        name = mEtName.getText().toString().trim();
        contactPhone = mEtContactPhone.getText().toString().trim();
        companyName = mEtCompanyName.getText().toString().trim();
        remark = mEtRemark.getText().toString().trim();

        // The fields are checked in order: name, phone, then company. The first empty one shows
        // its toast and makes the form invalid. The remark is optional.
        if (Utils.isNullString(name)) {
            ToastManager.toast(getActivity(), "请输入用户姓名");
        } else if (Utils.isNullString(contactPhone)) {
            ToastManager.toast(getActivity(), "请输入手机号码");
        } else if (Utils.isNullString(companyName)) {
            ToastManager.toast(getActivity(), "请输入公司名称");
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
        cmd.setNamespaceId(999999);
        cmd.setApplyType(mApplyType);
        cmd.setSourceId(mSourceId);
        cmd.setApplyUserName(name);
        cmd.setContactPhone(contactPhone);
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
        // Issuer, building and address ids come only from the passed-in building.
        if (mBuildingForRentDTO != null) {
            cmd.setIssuerType(mBuildingForRentDTO.getIssuerType());
            cmd.setBuildingId(mBuildingForRentDTO.getId());
            cmd.setAddressId(mBuildingForRentDTO.getAddressId());
        }
        // Office cubicles use the action type as source type
        if(mActionType == null) {
            cmd.setSourceType(mSourceType);
        } else if(mActionType.equals("office_cubicle")) {
            cmd.setSourceType(mActionType);
        } else {
            cmd.setSourceType(mSourceType);
        }
        // Empty company name and remark are left unset on the command instead of being sent as
        // empty strings.
        if(!TextUtils.isEmpty(companyName)) {
            cmd.setEnterpriseName(companyName);
        }
        if(!TextUtils.isEmpty(remark)) {
            cmd.setDescription(remark);
        }
        return cmd;
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    // Validation runs here so that an invalid form does not change the button
                    // state. `commit` then validates again before sending.
                    if (!checkValid()) {
                        return;
                    }
                    // Only a button in state 1 submits. Setting it to 2 before `commit` makes any
                    // further clicks return here, as long as the state stays 2.
                    int state = mBtnSubmit.getState();
                    if (state != 1) {
                        return;
                    }
                    synchronized (this) {
                        if (state != 1) {
                            return;
                        }
                        mBtnSubmit.updateState(2);
                        commit();
                    }
                    break;
            }
        }
    };
}
