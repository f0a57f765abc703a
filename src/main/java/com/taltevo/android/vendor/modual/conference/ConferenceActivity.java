/*
 * Fetches the community's sites of siteType() once in onCreate, then switches one ListView between
 * two adapters. The cached site adapter shows while mChosenSite is null, and a half-day adapter
 * built from mRules shows once a site is chosen. Every reply comes back through onRestComplete,
 * which routes it by request id. findRentalSites sets no id, so its reply is whatever is neither
 * REST_SITE_STATUS nor REST_ADD_BILL. Back steps from half-days to sites before leaving, and
 * subclasses change only siteType, titleName and openMaterial.
 */
package com.taltevo.android.vendor.modual.conference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;
import com.taltevo.techpark.rental.RentalAddRentalBillRestResponse;
import com.taltevo.techpark.rental.RentalFindRentalSitesRestResponse;
import com.taltevo.techpark.rental.RentalFindRentalSitesStatusRestResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Lists the current community's meeting rooms (name and address); a row shows the site's half-days of
 * today, and an open one becomes a bill that the material screen completes, as the VIP parking list
 * does. The menu item opens the community's reservation records of this site type. The electronic screen
 * list extends it with its own site type, title and material screen.
 */
public class ConferenceActivity extends BaseFragmentActivity implements RestCallback, AdapterView.OnItemClickListener {

    /**
     * Menu item id; the two REST ids below tag the half-day query and the bill request so
     * onRestComplete can route their replies.
     */
    private static final int MENU_RECORD = 1;
    private static final int REST_SITE_STATUS = 2;
    private static final int REST_ADD_BILL = 3;

    private ListView mListView;
    private LinearLayout mEmptyContainer;
    /**
     * Kept so back can restore the site list without a new query, and so clicks can tell which
     * list is showing.
     */
    private ListAdapter mSitesAdapter;
    // Null while the sites show; the chosen site while its half-days show.
    private RentalSiteDTO mChosenSite;
    // The site whose half-day was last booked.
    private RentalSiteDTO mBookedSite;
    /**
     * Half-day rules of the chosen site, in the same order as the rows shown, so a row position
     * picks its rule; it is replaced on each half-day reply and never null.
     */
    private List<RentalSiteRulesDTO> mRules = new ArrayList<>();

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, ConferenceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_conference_record"));
        setTitle(Res.string(this, titleName()));
        mListView = (ListView) findViewById(Res.id(this, "order_record_list"));
        mEmptyContainer = (LinearLayout) findViewById(Res.id(this, "order_record_empty"));
        mListView.setOnItemClickListener(this);
        findRentalSites();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // First tap on a site remembers it and asks for its half-days; the list keeps showing
        // sites until that reply swaps the adapter.
        if (mChosenSite == null) {
            mChosenSite = (RentalSiteDTO) parent.getItemAtPosition(position);
            HalfDayBooking.askHalfDays(this, this, REST_SITE_STATUS, mChosenSite.getRentalSiteId());
            return;
        }
        // A site is chosen but its half-days have not arrived yet, so the list still holds sites;
        // the tap is ignored rather than read as a half-day.
        if (parent.getAdapter() == mSitesAdapter) {
            return;
        }
        // Kept apart from mChosenSite because back clears that field before the bill reply can
        // arrive, and openMaterial still needs the site.
        mBookedSite = mChosenSite;
        HalfDayBooking.book(this, this, REST_ADD_BILL, mChosenSite.getRentalSiteId(), mRules.get(position));
    }

    @Override
    public void onBackPressed() {
        // Back from the half-day list restores the cached site list; mRules keeps its old rules
        // until the next half-day reply replaces them.
        if (mChosenSite != null) {
            mChosenSite = null;
            mListView.setAdapter(mSitesAdapter);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_RECORD, Menu.NONE, Res.string(this, "title_reservation_record"))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_RECORD) {
            // Passes the same siteType() as the list, so a subclass opens the records of its own
            // type.
            OrderRecordActivity.actionActivity(this, siteType());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected String siteType() {
        return RentalConstant.RENTAL_SITE_TYPE_MEETINGROOM;
    }

    protected String titleName() {
        return "title_conference";
    }

    // Opens the material screen that completes the site's new bill.
    protected void openMaterial(RentalSiteDTO site, RentalBillDTO bill) {
        // The bill's first rule supplies the only rule id passed on, so the bill must carry at
        // least one rule; the whole bill goes along as JSON.
        ConferenceMaterialActivity.actionActivity(this, site.getSiteName(), new Long[]{bill.getRentalSiteRules().get(0).getId()},
                site.getRentalSiteId(), GsonHelper.toJson(bill));
    }

    private void findRentalSites() {
        // Sites are asked for by owner: the current community, as a community owner, narrowed to
        // siteType().
        FindRentalSitesCommand cmd = new FindRentalSitesCommand();
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setSiteType(siteType());
        FindRentalSiteRequest request = new FindRentalSiteRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (request.getId() == REST_SITE_STATUS) {
            // The user backed out before the half-days arrived; the late reply is dropped so it
            // cannot replace the site list.
            if (mChosenSite == null) {
                return true;
            }
            List<RentalSiteRulesDTO> siteRules = ((RentalFindRentalSitesStatusRestResponse) response).getResponse();
            // A null rule list becomes empty, so mRules stays non-null and the adapter simply gets
            // no rows.
            mRules = siteRules == null ? new ArrayList<RentalSiteRulesDTO>() : siteRules;
            mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, HalfDayBooking.rows(this, mRules)));
            return true;
        }
        if (request.getId() == REST_ADD_BILL) {
            RentalBillDTO bill = ((RentalAddRentalBillRestResponse) response).getResponse();
            openMaterial(mBookedSite, bill);
            return true;
        }
        RentalFindRentalSitesRestResponse sitesResponse = (RentalFindRentalSitesRestResponse) response;
        // A missing response body is treated like an empty site list.
        List<RentalSiteDTO> sites = sitesResponse.getResponse() == null ? null : sitesResponse.getResponse().getRentalSites();
        if (CollectionUtils.isNotEmpty(sites)) {
            // Assigned inline so onItemClick and onBackPressed can recognise and restore this
            // adapter; each row uses the platform two-line layout with the name over the address.
            mListView.setAdapter(mSitesAdapter = new ArrayAdapter<RentalSiteDTO>(this, android.R.layout.simple_list_item_2, android.R.id.text1, sites) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // super.getView inflates or reuses the row and fills text1 with the item's
                    // toString; the next lines overwrite it with the name.
                    View view = super.getView(position, convertView, parent);
                    RentalSiteDTO site = getItem(position);
                    ((TextView) view.findViewById(android.R.id.text1)).setText(site.getSiteName());
                    ((TextView) view.findViewById(android.R.id.text2)).setText(site.getAddress());
                    return view;
                }
            });
            mListView.setVisibility(View.VISIBLE);
            mEmptyContainer.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        return false;
    }

    /**
     * No progress indicator is shown for any of the three requests.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
