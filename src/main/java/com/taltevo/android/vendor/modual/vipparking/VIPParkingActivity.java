package com.taltevo.android.vendor.modual.vipparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.rental.FindRentalSiteRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.HalfDayBooking;
import com.taltevo.android.vendor.modual.OrderRecordActivity;
import com.taltevo.android.vendor.modual.RentalConstant;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.FindRentalSitesCommand;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;
import com.taltevo.techpark.rental.RentalAddRentalBillRestResponse;
import com.taltevo.techpark.rental.RentalFindRentalSitesRestResponse;
import com.taltevo.techpark.rental.RentalFindRentalSitesStatusRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP parking booking: the community's VIP parking sites, then the chosen site's half-day slots;
 * an open slot becomes a bill that VIPParkingMaterialActivity completes.
 */
public class VIPParkingActivity extends BaseFragmentActivity implements RestCallback, AdapterView.OnItemClickListener {
    private static final int REST_SITES = 1;
    private static final int REST_SITE_STATUS = 2;
    private static final int REST_ADD_BILL = 3;

    private ArrayAdapter<String> mAdapter;
    private List<RentalSiteDTO> sites = new ArrayList<>();
    private List<RentalSiteRulesDTO> rules = new ArrayList<>();
    // Null while the site list shows; the chosen site while its slots show.
    private RentalSiteDTO chosenSite;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, VIPParkingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "fragment_list_container"));
        setTitle(Res.string(this, "vip_parking"));
        ListView listView = (ListView) findViewById(Res.id(this, "list"));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        findRentalSites();
    }

    private void findRentalSites() {
        FindRentalSitesCommand cmd = new FindRentalSitesCommand();
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setSiteType(RentalConstant.RENTAL_SITE_TYPE_VIPPARKING);
        FindRentalSiteRequest request = new FindRentalSiteRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REST_SITES);
        executeRequest(request.call());
    }

    private void showSites() {
        chosenSite = null;
        mAdapter.clear();
        for (RentalSiteDTO site : sites) {
            mAdapter.add(site.getSiteName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (chosenSite == null) {
            chosenSite = sites.get(position);
            rules = new ArrayList<>();
            HalfDayBooking.askHalfDays(this, this, REST_SITE_STATUS, chosenSite.getRentalSiteId());
            return;
        }
        if (position >= rules.size()) {
            return;
        }
        HalfDayBooking.book(this, this, REST_ADD_BILL, chosenSite.getRentalSiteId(), rules.get(position));
    }

    @Override
    public void onBackPressed() {
        if (chosenSite != null) {
            showSites();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_reservation_record"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Res.id(this, "action_reservation_record")) {
            OrderRecordActivity.actionActivity(this, RentalConstant.RENTAL_SITE_TYPE_VIPPARKING);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_SITES:
                RentalFindRentalSitesRestResponse sitesResponse = (RentalFindRentalSitesRestResponse) response;
                if (sitesResponse.getResponse() != null && sitesResponse.getResponse().getRentalSites() != null) {
                    sites = sitesResponse.getResponse().getRentalSites();
                }
                showSites();
                break;
            case REST_SITE_STATUS:
                List<RentalSiteRulesDTO> siteRules = ((RentalFindRentalSitesStatusRestResponse) response).getResponse();
                rules = siteRules == null ? new ArrayList<RentalSiteRulesDTO>() : siteRules;
                mAdapter.clear();
                mAdapter.addAll(HalfDayBooking.rows(this, rules));
                break;
            case REST_ADD_BILL:
                VIPParkingMaterialActivity.actionActivity(this, chosenSite.getRentalSiteId(),
                        GsonHelper.toJson(((RentalAddRentalBillRestResponse) response).getResponse()));
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        if (request.getId() == REST_SITE_STATUS) {
            chosenSite = null;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
