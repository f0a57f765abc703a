/*
 * Shows one enterprise entry application, passed in as a JSON string extra, and lets the user flip
 * its status with a checkbox. onCreate binds the views, fills them from the parsed
 * EnterpriseApplyEntryDTO, and only then attaches the listeners. Each checkbox change sends an
 * update command for the record's id. On a successful reply the activity recomputes the checkbox
 * and mStatus from the previous status and posts a RefreshRecordsEvent on the default EventBus.
 * The dto and mStatus fields are shared by the click handler, the request builder and the reply
 * callback.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.vendor.modual.enterprisesettled.event.RefreshRecordsEvent;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.UpdateApplyEntryStatusRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.ApplyEntryStatus;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryDTO;
import com.taltevo.rest.techpark.expansion.UpdateApplyEntryStatusCommand;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ShowingsRecordDetailActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, RestCallback {
    private TextView mTvBuildingName;
    private TextView mTvCreateTime;
    private TextView mTvName;
    private TextView mTvContactPhone;
    private TextView mTvAddress;
    private TextView mTvRemark;
    private CheckBox mCbStatus;
    private TextView mTvContact;
    /**
     * Parsed in loadData, then read for the record id when updating and for the phone number when
     * dialing.
     */
    EnterpriseApplyEntryDTO dto;
    private Byte mStatus;//last status the server holds
    /**
     * Each activity has its own formatter, used only for the creation time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);


    /**
     * The extra key "json" must match the key loadData reads.
     */
    public static void actionActivity(Context context, String json) {
        Intent intent = new Intent(context, ShowingsRecordDetailActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showing_building_detail);
        // loadData must run before initListener. Its setChecked calls happen while no change
        // listener is attached, so showing the stored status does not send an update request.
        initView();
        loadData();
        initListener();
    }

    private void initView() {
        mTvBuildingName = (TextView) findViewById(R.id.tv_building_name);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mCbStatus = (CheckBox) findViewById(R.id.cb_status);
        mTvContact = (TextView) findViewById(R.id.tv_contact);
    }

    private void loadData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        dto = GsonHelper.fromJson(json, EnterpriseApplyEntryDTO.class);
        mStatus = dto.getStatus();
        // Each field is filled only when its value is non-empty; otherwise the view keeps whatever
        // text the layout gives it. The other labels get a fixed prefix before the value.
        if (!TextUtils.isEmpty(dto.getBuildingName())) mTvBuildingName.setText(dto.getBuildingName());
        if (dto.getCreateTime() != null)
            mTvCreateTime.setText(format.format(dto.getCreateTime()));
        if (!TextUtils.isEmpty(dto.getApplyUserName()))
            mTvName.setText("\u7528\u6237\u59d3\u540d\uff1a" + dto.getApplyUserName());
        if (!TextUtils.isEmpty(dto.getApplyContact()))
            mTvContactPhone.setText("\u624b\u673a\u53f7\u7801\uff1a" + dto.getApplyContact());
        if (!TextUtils.isEmpty(dto.getEnterpriseName()))
            mTvAddress.setText("\u516c\u53f8\u540d\u79f0\uff1a" + dto.getEnterpriseName());
        if (!TextUtils.isEmpty(dto.getDescription())) mTvRemark.setText("\u5907\u6ce8\uff1a" + dto.getDescription());
        if (dto.getStatus() != null) {
            // PROCESSING shows unchecked, while RESIDED_IN and INVALID both show checked, so an
            // INVALID record looks the same as a resided one from the box alone.
            switch (ApplyEntryStatus.fromType(dto.getStatus())) {
                case PROCESSING: {
                    mCbStatus.setChecked(false);
                    break;
                }
                case RESIDED_IN: {
                    mCbStatus.setChecked(true);
                    break;
                }
                case INVALID: {
                    mCbStatus.setChecked(true);
                    break;
                }
            }
        }
    }

    private void initListener() {
        mTvContact.setOnClickListener(mMildClickListener);
        mCbStatus.setOnCheckedChangeListener(this);
    }

    /**
     * Only the contact view is registered with this listener. A tap dials the applicant's phone
     * and does nothing when no number is stored.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_contact: {
                    String contact = dto.getApplyContact();
                    if (!TextUtils.isEmpty(contact)) {
                        DeviceUtils.call(ShowingsRecordDetailActivity.this, contact);
                    }

                    break;
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only two codes are ever sent from here; INVALID can be loaded and displayed but not set
        // by this screen.
        if (isChecked) {
            updateApplyEntryStatus(ApplyEntryStatus.RESIDED_IN.getCode());
        } else {
            updateApplyEntryStatus(ApplyEntryStatus.PROCESSING.getCode());
        }
    }

    private void updateApplyEntryStatus(Byte status) {
        UpdateApplyEntryStatusCommand command = new UpdateApplyEntryStatusCommand();
        // The id comes from the dto parsed at load time, so every update targets the record this
        // screen was opened for.
        command.setId(dto.getId());
        command.setStatus(status);
        UpdateApplyEntryStatusRequest request = new UpdateApplyEntryStatusRequest(this, command);
        request.setRestCallback(this);
        // Sent through the base activity. Because of setRestCallback above, the reply arrives in
        // onRestComplete or onRestError on this object.
        executeRequest(request.call());
    }

    /**
     * The new checkbox state is derived from the last known status, which is then updated to
     * match the checkbox. Moving setChecked here while the listener is attached runs
     * onCheckedChanged again.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Set the checkbox opposite to the last known status and ask the record list to refresh
        if (mStatus != null) {
            // Example: if mStatus is PROCESSING, the box is set checked and mStatus becomes the
            // RESIDED_IN code. A following success flips it back to unchecked and PROCESSING.
            // INVALID is handled like RESIDED_IN and becomes PROCESSING.
            switch (ApplyEntryStatus.fromType(mStatus)) {
                case PROCESSING: {
                    mCbStatus.setChecked(true);
                    break;
                }
                case RESIDED_IN: {
                    mCbStatus.setChecked(false);
                    break;
                }
                case INVALID: {
                    mCbStatus.setChecked(false);
                    break;
                }
            }
            mStatus = mCbStatus.isChecked() ? ApplyEntryStatus.RESIDED_IN.getCode() : ApplyEntryStatus.PROCESSING.getCode();
            EventBus.getDefault().post(new RefreshRecordsEvent());
        }
        // When mStatus is null, nothing changes and no refresh event is posted, yet the call still
        // returns true.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Leaves the checkbox and mStatus as they were, so the box keeps the state the user chose.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
