/*
 * onCreate binds the list and the empty container, reads the site type, starts the bill query and
 * then wires the listeners. onRestart repeats the query. onRestComplete turns each response into a
 * new adapter chosen by site type, or into the empty state. Item taps serialize the tapped bill to
 * JSON and start the detail activity for the same site type. The siteType field ties all three
 * together: it is sent in the request, selects the adapter and routes clicks.
 */
package com.taltevo.android.vendor.modual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.rental.FindRentalBillsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.conference.ConferenceOrderDetailActivity;
import com.taltevo.android.vendor.modual.conference.adapter.ConferenceOrderRecordAdapter;
import com.taltevo.android.vendor.modual.elecscreen.ElecScreenOrderDetailActivity;
import com.taltevo.android.vendor.modual.elecscreen.adapter.ElecScreenOrderRecordAdapter;
import com.taltevo.android.vendor.modual.vipparking.VIPParkingOrderDetailActivity;
import com.taltevo.android.vendor.modual.vipparking.adapter.VIPParkingOrderRecordAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.FindRentalBillsCommand;
import com.taltevo.rest.techpark.rental.FindRentalBillsCommandResponse;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.techpark.rental.RentalFindRentalBillsRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Lists the current community's rental bills for one site type and opens the matching detail
 * screen on tap; coming back to it (e.g. from a bill cancelled in its detail) lists them again.
 */
public class OrderRecordActivity extends BaseFragmentActivity implements RestCallback,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private BaseAdapter adapter;
    private ListView mListView;
    private LinearLayout orderRecordEmptyContainer;
    /**
     * Set once from the launching intent in initData and read by the request, the adapter choice
     * and the click routing.
     */
    private String siteType;

    public static void actionActivity(Context context, String siteType) {
        Intent intent = new Intent(context, OrderRecordActivity.class);
        // The key must match the one read in initData.
        intent.putExtra("siteType", siteType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_conference_record"));
        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "title_reservation_record"));
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs every time the activity returns from the stopped state, such as coming back from a
        // detail screen, so each return issues a new request.
        findRentalBills();
    }

    private void initView() {
        mListView = (ListView) findViewById(Res.id(this, "order_record_list"));
        orderRecordEmptyContainer = (LinearLayout) findViewById(Res.id(this, "order_record_empty"));
    }



    private void initData(){
        // Must be assigned before findRentalBills, which copies it into the command.
        siteType = getIntent().getStringExtra("siteType");
        findRentalBills();
    }

    private void initListener(){
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast relies on this activity registering itself as the callback only for
        // FindRentalBillsRequest.
        RentalFindRentalBillsRestResponse rentalBillsResponse = (RentalFindRentalBillsRestResponse) response;
        FindRentalBillsCommandResponse rentalBillsCommandResponse = rentalBillsResponse.getResponse();
        List<RentalBillDTO> rentalBillDTOs = rentalBillsCommandResponse.getRentalBills();
        // A null list and an empty list both lead to the empty container.
        if (CollectionUtils.isNotEmpty(rentalBillDTOs)) {
            switch (siteType) {
                case RentalConstant.RENTAL_SITE_TYPE_MEETINGROOM:
                    // A new adapter is built for every response, so a query started from onRestart
                    // replaces the whole list rather than merging into it.
                    adapter = new ConferenceOrderRecordAdapter(this, rentalBillDTOs, siteType);
                    break;
                case RentalConstant.RENTAL_SITE_TYPE_VIPPARKING:
                    adapter = new VIPParkingOrderRecordAdapter(this, rentalBillDTOs, siteType);
                    break;
                case RentalConstant.RENTAL_SITE_TYPE_ELECSCREEN:
                    adapter = new ElecScreenOrderRecordAdapter(this, rentalBillDTOs, siteType);
                    break;
            }
            mListView.setAdapter(adapter);
            mListView.setVisibility(View.VISIBLE);
            orderRecordEmptyContainer.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            orderRecordEmptyContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }



    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // On error the list and empty container keep whatever a previous response showed.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads the item through the list's own adapter, so the item is the
        // RentalBillDTO that the adapter holds at that row.
        Object item = parent.getItemAtPosition(position);
        RentalBillDTO rentalBillDTO = (RentalBillDTO) item;
        switch (siteType) {
            case RentalConstant.RENTAL_SITE_TYPE_MEETINGROOM:
                // The bill is passed as a JSON string made by GsonHelper, so the detail screen
                // receives its own copy rather than the list's object.
                ConferenceOrderDetailActivity.actionActivity(this,
                        GsonHelper.toJson(rentalBillDTO));
                break;
            case RentalConstant.RENTAL_SITE_TYPE_VIPPARKING:
                VIPParkingOrderDetailActivity.actionActivity(this,
                        GsonHelper.toJson(rentalBillDTO));
                break;
            case RentalConstant.RENTAL_SITE_TYPE_ELECSCREEN:
                ElecScreenOrderDetailActivity.actionActivity(this,
                        GsonHelper.toJson(rentalBillDTO));
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void findRentalBills() {
        FindRentalBillsCommand cmd = new FindRentalBillsCommand();
        // The owner is the current community, so both the owner id and the community id get the
        // same current community id.
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setSiteType(siteType);
        FindRentalBillsRequest request = new FindRentalBillsRequest(this, cmd);
        request.setRestCallback(this);
        // call() builds the request, and the activity base class executes it; the result comes
        // back through onRestComplete or onRestError.
        executeRequest(request.call());
    }
}
