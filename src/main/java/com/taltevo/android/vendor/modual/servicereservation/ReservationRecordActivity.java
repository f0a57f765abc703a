/*
 * Shows the current owner's service rental bills as a list. On create, it reads the owner id, type
 * and name from the launching intent, which actionActivity fills in. It then shows a loading
 * spinner and sends one find-rental-bills request for SERVICE sites. The success callback either
 * fills a list adapter or picks the empty state, and the error callback picks the failed state. A
 * single UiScene field holds which of four screens is current, and updateUi turns it into the
 * visibility of the list, the spinner and the empty layout. Tapping a row opens the booking detail
 * screen for that bill.
 */
package com.taltevo.android.vendor.modual.servicereservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.rest.techpark.rental.FindRentalBillsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.servicereservation.adapter.AppointmentRecordAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.FindRentalBillsCommand;
import com.taltevo.rest.techpark.rental.FindRentalBillsCommandResponse;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.techpark.rental.RentalFindRentalBillsRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Description: 预约记录
 */

public class ReservationRecordActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, RestCallback {

    private LinearLayout mLayoutEmpty;
    private ProgressBar mProgressLoading;
    private TextView mTvHint;

    private ListView mList;
    private AppointmentRecordAdapter mAdapter;

    private Long ownerId;
    private String ownerType;
    private String ownerName;

    /**
     * Starts this screen. The three extras use the same keys that initData reads back, so a key
     * change must be made in both places.
     */
    public static void actionActivity(Context context, Long ownerId, String ownerType, String ownerName) {
        Intent intent = new Intent(context, ReservationRecordActivity.class);
        intent.putExtra("ownerId", ownerId);
        intent.putExtra("ownerType", ownerType);
        intent.putExtra("ownerName", ownerName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_reservation_record"));

        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "title_appointment_record"));
        }

        // initView must run first because it calls updateUi, which touches the views. initData
        // must run before findRentalBills because the request is built from ownerId and ownerType.
        initView();
        initData();
        initListener();

        findRentalBills();
    }

    private void initData() {
        Intent intent = getIntent();
        // ownerId was put in as a Long extra, so it comes back as a Serializable and is cast. It
        // stays null if the caller passed null.
        ownerId = (Long) intent.getSerializableExtra("ownerId");
        ownerType = intent.getStringExtra("ownerType");
        ownerName = intent.getStringExtra("ownerName");
    }

    private void initView() {
        mProgressLoading = (ProgressBar) findViewById(Res.id(this, "progress_loading"));
        mLayoutEmpty = (LinearLayout) findViewById(Res.id(this, "layout_empty"));
        mTvHint = (TextView) findViewById(Res.id(this, "tv_hint"));
        mList = (ListView) findViewById(Res.id(this, "list_records"));

        // Shows the spinner and hides the list and the empty layout until a response arrives.
        uiScene = UiScene.LOADING;
        updateUi();
    }

    private void initListener(){
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the AppointmentRecordAdapter set in onRestComplete, whose getItem
        // returns the RentalBillDTO at that position.
        RentalBillDTO rentalBillDTO = (RentalBillDTO) parent.getItemAtPosition(position);
        // The bill is handed over as a JSON string together with the owner name.
        BookingDetailActivity.actionActivity(this, GsonHelper.toJson(rentalBillDTO), ownerName, 1);
    }

    private void findRentalBills(){
        FindRentalBillsCommand cmd = new FindRentalBillsCommand();
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        // Only bills for SERVICE sites are asked for, the same site type used when the sites were
        // listed.
        cmd.setSiteType("SERVICE");
        FindRentalBillsRequest request = new FindRentalBillsRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        RentalFindRentalBillsRestResponse restResponse = (RentalFindRentalBillsRestResponse) response;
        FindRentalBillsCommandResponse rentalBillsResponse = restResponse.getResponse();
        List<RentalBillDTO> rentalBills = rentalBillsResponse.getRentalBills();
        // A null list and an empty list both lead to the empty scene, because
        // CollectionUtils.isNotEmpty is false for null.
        if (CollectionUtils.isNotEmpty(rentalBills)) {
            // A new adapter is built for each successful response. It keeps this list and later
            // updates entries in it when a cancel succeeds.
            mAdapter = new AppointmentRecordAdapter(rentalBills, ownerName);
            mList.setAdapter(mAdapter);

            uiScene = UiScene.LOADING_SUCCESS;
        } else {
            uiScene = UiScene.LOADING_EMPTY;
        }
        updateUi();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Any request error replaces the spinner with the empty layout and the load-failure hint.
        // No retry is started.
        uiScene = UiScene.LOADING_FAILED;
        updateUi();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    /**
     * The four states of the screen. uiScene must be set before updateUi is called, since updateUi
     * only reads it.
     */
    private enum UiScene {
        LOADING, LOADING_EMPTY, LOADING_SUCCESS, LOADING_FAILED;
    }
    private UiScene uiScene = UiScene.LOADING;

    /**
     * Each branch sets all three containers, so exactly one of list, spinner or empty layout is
     * visible. The failed and empty cases share the empty layout and differ only in the hint text.
     */
    private void updateUi() {
        switch (uiScene) {
            case LOADING:
                mList.setVisibility(View.GONE);
                mProgressLoading.setVisibility(View.VISIBLE);
                mLayoutEmpty.setVisibility(View.GONE);
                break;
            case LOADING_FAILED:
                mList.setVisibility(View.GONE);
                mProgressLoading.setVisibility(View.GONE);
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mTvHint.setText(Res.string(this, "load_data_fail"));
                break;
            case LOADING_SUCCESS:
                mList.setVisibility(View.VISIBLE);
                mProgressLoading.setVisibility(View.GONE);
                mLayoutEmpty.setVisibility(View.GONE);
                break;
            case LOADING_EMPTY:
                mList.setVisibility(View.GONE);
                mProgressLoading.setVisibility(View.GONE);
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mTvHint.setText(Res.string(this, "load_no_appointment_data"));
                break;
            default:
                break;
        }
    }
}
