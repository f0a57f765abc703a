/*
 * Shows the bookable service sites of one organization as pages of a grid, with a circle indicator
 * below. Two requests must run in order. On create, it parses the JSON action data from the
 * intent, then asks for the organization details of the current community for the action data's
 * entity tag. That response supplies ownerId and ownerName and starts the rental-site request,
 * whose response fills the pager. Request ids 999 and 1000 tell the two responses apart inside the
 * one callback. A menu item opens the reservation record list for the same owner.
 */
package com.taltevo.android.vendor.modual.servicereservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.vendor.modual.servicereservation.adapter.ServicePagerAdapter;
import com.taltevo.android.vendor.modual.servicereservation.rest.FindRentalSiteRequest;
import com.taltevo.android.vendor.modual.servicereservation.rest.GetOrgDetailRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.organization.GetOrganizationDetailsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.ServiceOrderActionData;
import com.taltevo.rest.organization.GetOrgDetailCommand;
import com.taltevo.rest.organization.OrganizationDTO;
import com.taltevo.rest.techpark.rental.FindRentalSitesCommand;
import com.taltevo.rest.techpark.rental.FindRentalSitesCommandResponse;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;
import com.taltevo.techpark.rental.RentalFindRentalSitesRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Description: 服务预约
 */

public class ServiceReservationAvtivity extends BaseFragmentActivity implements RestCallback {

    private ViewPager mPager;
    private CyclicCirclePageIndicator mIndicator;
    private ServicePagerAdapter mAdapter;

    private Long ownerId;
    private String ownerName;

    /**
     * Parsed from the intent in initData. Both requests read its entity tag or owner type, so it
     * must be set before either request is built.
     */
    private ServiceOrderActionData serviceOrderActionData;

    /**
     * actionData must be the JSON form of a ServiceOrderActionData, because initData parses it
     * with Gson.
     */
    public static void actionActivity(Context context, String actionData) {
        Intent intent = new Intent(context, ServiceReservationAvtivity.class);
        intent.putExtra("actionData", actionData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_service_reservation"));

        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "title_service_appointment"));
        }

        initView();
        // initData must come before getOrganizationDetails, which reads serviceOrderActionData.
        initData();
        getOrganizationDetails();
    }

    private void initView() {
        mPager = (ViewPager) findViewById(Res.id(this, "pager"));
        mIndicator = (CyclicCirclePageIndicator) findViewById(Res.id(this, "indicator"));
    }

    private void initData() {
        String actionData = getIntent().getStringExtra("actionData");
        serviceOrderActionData = GsonHelper.fromJson(actionData, ServiceOrderActionData.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_reservation_record"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == Res.id(this, "action_reservation_record")) {
            handled = true;
            // ownerId and ownerName are only set once the organization response has been handled,
            // so a tap before that passes null for both.
            ReservationRecordActivity.actionActivity(this, ownerId, serviceOrderActionData.getOwnerType(), ownerName);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void getOrganizationDetails() {
        GetOrgDetailCommand cmd = new GetOrgDetailCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setOrganizationType(serviceOrderActionData.getEntityTag());
        GetOrgDetailRequest request = new GetOrgDetailRequest(this, cmd);
        request.setRestCallback(this);
        // This id sends the response to the organization branch of onRestComplete.
        request.setId(999);
        executeRequest(request.call());
    }

    private void findRentalSites() {
        FindRentalSitesCommand cmd = new FindRentalSitesCommand();
        // ownerId comes from the organization response, so this method is only called from that
        // branch.
        cmd.setOwnerId(ownerId);
        cmd.setOwnerType(serviceOrderActionData.getOwnerType());
        cmd.setSiteType("SERVICE");
        FindRentalSiteRequest request = new FindRentalSiteRequest(this, cmd);
        request.setRestCallback(this);
        // This id sends the response to the site-list branch of onRestComplete.
        request.setId(1000);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        List<RentalSiteDTO> rentalSiteDTOs;
        // Any other id matches no case, and the method still reports the response as handled.
        switch (request.getId()) {
            case 999:
                GetOrganizationDetailsRestResponse getOrganizationDetailsRestResponse = (GetOrganizationDetailsRestResponse) response;
                OrganizationDTO organizationDTO = getOrganizationDetailsRestResponse.getResponse();
                ownerId = organizationDTO.getId();
                ownerName = organizationDTO.getName();
                // The site request is started here, so it can only use an owner id that has
                // already been filled in.
                findRentalSites();
                break;
            case 1000:
                RentalFindRentalSitesRestResponse restResponse = (RentalFindRentalSitesRestResponse) response;
                FindRentalSitesCommandResponse resp = restResponse.getResponse();
                rentalSiteDTOs = resp.getRentalSites();

                // With a null or empty list no adapter is set, and the pager stays blank.
                if (CollectionUtils.isNotEmpty(rentalSiteDTOs)) {
                    mAdapter = new ServicePagerAdapter(rentalSiteDTOs, ownerName);
                    mPager.setAdapter(mAdapter);

                    // The page count is a ceiling division by six, the same formula
                    // ServicePagerAdapter.getCount uses, so pager and indicator agree. For
                    // example, 13 sites give 12 / 6 + 1 = 3 pages and 12 sites give 11 / 6 + 1 =
                    // 2.
                    mIndicator.setCount((rentalSiteDTOs.size() - 1) / 6 + 1);
                    mIndicator.setViewPager(mPager, 0);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Errors from either request change nothing on screen. If the organization request fails,
        // the site request is never sent.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
