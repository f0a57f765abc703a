/*
 * Collects a contact name, phone number, company name and optional remark for an entry application
 * tied to one building, and sends them as an EnterpriseApplyEntryCommand through the host
 * activity. onCreate reads the launch arguments, and initViews binds the form, prefills it from
 * the user and entity context and wires the submit button. A submit click runs checkValid, then
 * commit, which calls packageCmd and passes the command to SettleApplyActivity.request. checkValid
 * stores the trimmed inputs in fields that packageCmd later reads, so validation must run before a
 * command is built.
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
import com.taltevo.rest.community.BuildingDTO;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySizeUnit;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;
import com.taltevo.rest.techpark.expansion.LeaseIssuerType;

public class BookingBuildingFragment extends SettleApplyBaseFragment {


    private CleanableEditText mEtName;
    private CleanableEditText mEtContactPhone;
    private CleanableEditText mEtCompanyName;
    private CleanableEditText mEtRemark;
    private TextView mTvBuildingName;

    SubmitTextView mBtnSubmit;
    private byte mApplyType;
    private String mSourceType;
    private long mSourceId;
    /**
     * Defaults to "1" and is replaced by the "rentType" argument; packageCmd only compares it
     * against "office_cubicle".
     */
    private String mActionType = "1";
    private BuildingDTO mBuildingDTO;

    /**
     * These four fields are written by checkValid and read by packageCmd, so their values are from
     * the most recent validation.
     */
    private String name;
    private String contactPhone;
    private String companyName;
    private String remark;

    public static BookingBuildingFragment newInstance(Bundle args) {
        BookingBuildingFragment fragment = new BookingBuildingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Missing arguments fall back to the APPLY code, source id 0 and action type "1", and
            // the building stays null unless "extra_data" holds non-empty JSON.
            this.mApplyType = bundle.getByte("key_apply_type", ApplyEntryApplyType.APPLY.getCode());
            this.mSourceType = bundle.getString("key_source_type");
            this.mSourceId = bundle.getLong("key_source_id", 0);
            this.mActionType = bundle.getString("rentType", "1");
            String data = bundle.getString("extra_data");
            if (!TextUtils.isEmpty(data)) {
                this.mBuildingDTO = GsonHelper.fromJson(data, BuildingDTO.class);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_building, container, false);
    }


    @Override
    public void commit() {
        if (!checkValid()) {
            return;
        }
        if (getActivity() instanceof SettleApplyActivity) {
            ((SettleApplyActivity) getActivity()).request(packageCmd());
        }
    }


    @Override
    protected void initViews() {
        setTitle("预约看楼");

        mEtName = (CleanableEditText) findViewById(R.id.et_name);
        mEtContactPhone = (CleanableEditText) findViewById(R.id.et_contact_phone);
        mEtCompanyName = (CleanableEditText) findViewById(R.id.et_company_name);
        mTvBuildingName = (TextView) findViewById(R.id.tv_building_name);
        mEtRemark = (CleanableEditText) findViewById(R.id.et_remark);
        mBtnSubmit = (SubmitTextView) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(mMildClickListener);
        // Prefills name, phone and company from the cached user nickname, the stored account and
        // the current entity display text, so the user usually only edits them.
        mEtName.setText(UserCacheSupport.get(getContext()).getNickName());
        mEtContactPhone.setText(LocalPreferences.getAccount(getContext()));
        mEtCompanyName.setText(EntityHelper.getEntityContextDisplay());


        // With no building passed in, the building label keeps its layout text and packageCmd
        // leaves the building id unset.
        if (mBuildingDTO != null) {
            mTvBuildingName.setText(mBuildingDTO.getBuildingName());
        }

        // Caps the remark at a length of 200 as passed to ValidatorUtil, with the given toast
        // text.
        ValidatorUtil.lengthFilter(getContext(), mEtRemark, 200, "最多输入100个汉字");
        // Strip line breaks so the remark stays on a single line
        mEtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if(content.contains("\n")){
                    content = content.replaceAll("\n","");
                    // setText fires afterTextChanged again, but the new text has no line break, so
                    // the second pass makes no change. For example, "ab\ncd" becomes "abcd" with
                    // the cursor at position 4.
                    mEtRemark.setText(content);
                    mEtRemark.setSelection(content.length());
                }
            }
        });
    }


    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    // Submits only when the button is in state 1 and then moves it to state 2
                    // before commit, so a repeat click while in state 2 does not send a second
                    // request. The lock is on this anonymous listener.
                    if (checkValid() && mBtnSubmit.getState() == 1) {
                        synchronized (this) {
                            mBtnSubmit.updateState(2);
                            commit();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean checkValid() {
        // Trimming means input made only of spaces counts as empty. The checks run in order, so
        // only the first missing field is reported in a toast. The remark is optional.
        name = mEtName.getText().toString().trim();
        contactPhone = mEtContactPhone.getText().toString().trim();
        companyName = mEtCompanyName.getText().toString().trim();
        remark = mEtRemark.getText().toString().trim();

        if (Utils.isNullString(name)) {
            ToastManager.toast(getActivity(),"请输入用户姓名");
            return false;
        }

        if (Utils.isNullString(contactPhone)) {
            ToastManager.toast(getActivity(),"请输入手机号码");
            return false;
        }

        if (Utils.isNullString(companyName)) {
            ToastManager.toast(getActivity(),"请输入公司名称");
            return false;
        }
        return true;
    }

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        EnterpriseApplyEntryCommand cmd = new EnterpriseApplyEntryCommand();
        cmd.setNamespaceId(999999);
        cmd.setApplyType(mApplyType);
        cmd.setSourceId(mSourceId);
        cmd.setApplyUserName(name);
        cmd.setContactPhone(contactPhone);
        // The community comes from the current entity context rather than from the building, and
        // the size unit and issuer type are fixed.
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
        cmd.setIssuerType(LeaseIssuerType.NORMAL_USER.getCode());
        if (mBuildingDTO != null) {
            cmd.setBuildingId(mBuildingDTO.getId());
        }
        /*
         *预约看楼与预约办公平台类型
         */
        if (mActionType == null) {
            cmd.setSourceType(mSourceType);
        } else {
            // Only the exact value "office_cubicle" becomes the source type. For example, rentType
            // "1" or a missing argument sends the mSourceType argument instead.
            if (mActionType.equals("office_cubicle")) {
                cmd.setSourceType(mActionType);
            } else {
                cmd.setSourceType(mSourceType);
            }
        }

        // The enterprise name and description are set only when their text is non-empty, so an
        // empty remark leaves description unset on the command.
        if (TextUtils.isEmpty(companyName)) {

        } else {
            cmd.setEnterpriseName(companyName);
        }

        if (TextUtils.isEmpty(remark)) {

        } else {
            cmd.setDescription(remark);
        }
        return cmd;
    }
}
