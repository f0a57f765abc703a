/*
 * Fetches and shows the sites of one resource type for the current community. onCreate reads the
 * title and the RentalActionData extra, settles the type id and pay mode, binds the paging adapter
 * to the shared site list, and then asks for the first page. Each reply appends its sites to that
 * same list and notifies the adapter. While the server returns a next-page anchor, it asks for the
 * following page, so pages arrive one after another until the anchor comes back null.
 */
package com.taltevo.android.vendor.modual.resourcereservation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.ResourceCustomPageAdapter;
import com.taltevo.android.vendor.modual.resourcereservation.rest.RentalFindRentalSitesRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.RentalActionData;
import com.taltevo.rest.rentalv2.FindRentalSitesCommand;
import com.taltevo.rest.rentalv2.FindRentalSitesCommandResponse;
import com.taltevo.rest.rentalv2.FindRentalSitesRestResponse;
import com.taltevo.rest.rentalv2.RentalSiteDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;

import org.apache.commons.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom page of a resource type (page type 1): the current community's sites of that type
 * in pages of icon grids; a tap on a site opens its reservation screen.
 */
public class ResourceCustomPageActivity extends BaseFragmentActivity implements RestCallback {
    /**
     * Extra keys shared by actionActivity and onCreate; the writing and reading sides must use the
     * same strings.
     */
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_RENTAL_ACTION_DATA = "key_rental_action_data";

    /**
     * Null when the extra is missing, and the request then goes out with no resource type id.
     */
    private Long mResourceTypeId;
    /**
     * Taken from the action data and replaced by 0 in onCreate when absent, so it is non-null once
     * onCreate has run.
     */
    private Byte mPayMode;
    /**
     * Final and handed to the adapter once; each reply appends to it in place and then notifies.
     */
    private final List<RentalSiteDTO> mRentalSites = new ArrayList<>();
    private ResourceCustomPageAdapter mAdapter;

    /**
     * The RentalActionData travels as an extra and is read back with getSerializableExtra, so the
     * value passed here must be serializable.
     */
    public static void actionActivity(Context context, String displayName, RentalActionData rentalActionData) {
        Intent intent = new Intent(context, ResourceCustomPageActivity.class);
        intent.putExtra(KEY_DISPLAY_NAME, displayName);
        intent.putExtra(KEY_RENTAL_ACTION_DATA, rentalActionData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_resource_custom_page"));
        String displayName = getIntent().getStringExtra(KEY_DISPLAY_NAME);
        // A null or empty name leaves the screen's default title untouched.
        if (!Utils.isNullString(displayName)) {
            setTitle(displayName);
        }
        // A missing extra leaves both the type id and the pay mode null; the pay mode then falls
        // to 0 below.
        RentalActionData actionData = (RentalActionData) getIntent().getSerializableExtra(KEY_RENTAL_ACTION_DATA);
        if (actionData != null) {
            mResourceTypeId = actionData.getResourceTypeId();
            mPayMode = actionData.getPayMode();
        }
        // The same default as the default page, so the reservation screen gets a pay mode code.
        if (mPayMode == null) {
            mPayMode = 0;
        }
        // Built before the first request goes out, so every reply finds mAdapter set.
        mAdapter = new ResourceCustomPageAdapter(mRentalSites, mResourceTypeId, mPayMode);
        ((ViewPager) findViewById(Res.id(this, "view_pager"))).setAdapter(mAdapter);
        // A null anchor asks for the first page.
        findRentalSites(null);
    }

    /**
     * The owner is the community type, and the current community id is both the owner id and the
     * community id. A null anchor gives the first page; any other anchor gives the page after it.
     */
    private void findRentalSites(Long anchor) {
        FindRentalSitesCommand cmd = new FindRentalSitesCommand();
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setResourceTypeId(mResourceTypeId);
        cmd.setAnchor(anchor);
        RentalFindRentalSitesRequest request = new RentalFindRentalSitesRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast holds because RentalFindRentalSitesRequest sets FindRentalSitesRestResponse as
        // its response class, and this callback serves only that request.
        FindRentalSitesCommandResponse res = ((FindRentalSitesRestResponse) response).getResponse();
        if (res != null) {
            // An empty page adds nothing and skips the redraw, but its anchor is still followed
            // below.
            if (CollectionUtils.isNotEmpty(res.getRentalSites())) {
                mRentalSites.addAll(res.getRentalSites());
                mAdapter.notifyDataSetChanged();
            }
            // Every page is fetched, since the grid pages all sites.
            if (res.getNextPageAnchor() != null) {
                // Example: a first reply with 20 sites and anchor A appends 20 rows and requests
                // the page from A; a later reply with a null anchor ends the chain.
                findRentalSites(res.getNextPageAnchor());
            }
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
