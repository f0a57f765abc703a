/*
 * onCreate fills four fields from the record decoded out of the intent's JSON, and hides the area
 * field unless the area-search flag is set. Submit checks that a record and a subject exist, then
 * sends an update that carries the record's id and the four trimmed fields. Only a successful
 * reply posts RefreshRentsListEvent, sets RESULT_OK and finishes; an error leaves the form open. A
 * progress indicator runs while the request is in flight.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.vendor.modual.enterprisesettled.event.RefreshRentsListEvent;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.UpdateLeasePromotionRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.techpark.expansion.BuildingForRentDTO;
import com.taltevo.rest.techpark.expansion.UpdateLeasePromotionCommand;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits a published lease (the record given as JSON): subject, areas, contact phone and
 * description. The area field shows only when the park searches by area. A saved change refreshes
 * the rent lists.
 */
public class PublishLeaseInfoActivity extends BaseFragmentActivity implements RestCallback {
    private static final String EXTRA_RENT_AMOUNT_FLAG = "rentAmountFlag";
    private static final String EXTRA_AREA_SEARCH_FLAG = "areaSearchFlag";
    private static final String EXTRA_DATA = "data";

    private EditText mEtSubject;
    private EditText mEtRentAreas;
    private EditText mEtContactPhone;
    private EditText mEtDescription;
    private BuildingForRentDTO mDto;

    public static void actionActivity(Activity activity, Byte rentAmountFlag, Byte areaSearchFlag, String json) {
        Intent intent = new Intent(activity, PublishLeaseInfoActivity.class);
        // A boxed Byte argument matches putExtra's Serializable overload, which is why onCreate
        // reads the flags back with getSerializableExtra; a null flag is stored as null.
        intent.putExtra(EXTRA_RENT_AMOUNT_FLAG, rentAmountFlag);
        intent.putExtra(EXTRA_AREA_SEARCH_FLAG, areaSearchFlag);
        intent.putExtra(EXTRA_DATA, json);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_lease_info);
        mEtSubject = (EditText) findViewById(R.id.et_subject);
        mEtRentAreas = (EditText) findViewById(R.id.et_rent_areas);
        mEtContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        mEtDescription = (EditText) findViewById(R.id.et_description);

        Byte areaSearchFlag = (Byte) getIntent().getSerializableExtra(EXTRA_AREA_SEARCH_FLAG);
        // Only an explicit TRUE code shows the area field; a missing or different flag hides it.
        boolean areaShown = areaSearchFlag != null && areaSearchFlag.byteValue() == TrueOrFalseFlag.TRUE.getCode();
        mEtRentAreas.setVisibility(areaShown ? View.VISIBLE : View.GONE);

        mDto = GsonHelper.fromJson(getIntent().getStringExtra(EXTRA_DATA), BuildingForRentDTO.class);
        // Without a decoded record the fields stay blank and submit refuses to send.
        if (mDto != null) {
            mEtSubject.setText(mDto.getSubject());
            // The area field is filled even when hidden, so its old value is still sent back
            // unchanged on submit.
            mEtRentAreas.setText(mDto.getRentAreas());
            mEtContactPhone.setText(mDto.getContactPhone());
            mEtDescription.setText(mDto.getDescription());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_action_submit) {
            return super.onOptionsItemSelected(item);
        }
        String subject = mEtSubject.getText().toString().trim();
        // A missing record gets the same empty-subject message, since there is no id to update.
        if (mDto == null || TextUtils.isEmpty(subject)) {
            ToastManager.showToastShort(this, R.string.publish_lease_subject_empty);
            return true;
        }
        UpdateLeasePromotionCommand cmd = new UpdateLeasePromotionCommand();
        // The id ties the update to the record being edited; every field is trimmed, and an empty
        // area or phone goes as an empty string.
        cmd.setId(mDto.getId());
        cmd.setSubject(subject);
        cmd.setRentAreas(mEtRentAreas.getText().toString().trim());
        cmd.setContactPhone(mEtContactPhone.getText().toString().trim());
        cmd.setDescription(mEtDescription.getText().toString().trim());
        UpdateLeasePromotionRequest request = new UpdateLeasePromotionRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
        return true;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Every reply here comes from the single update request, so no id check is needed; the
        // rent lists are told to refresh before this screen closes.
        EventBus.getDefault().post(new RefreshRentsListEvent());
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Every other state hides the progress indicator.
        if (state == RestRequestBase.RestState.RUNNING) {
            showProgress();
        } else {
            hideProgress();
        }
    }
}
