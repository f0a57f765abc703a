package com.taltevo.android.vendor.modual.elecscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.rental.FindRentalSiteRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.OrderRecordActivity;
import com.taltevo.android.vendor.modual.RentalConstant;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.FindRentalSitesCommand;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;
import com.taltevo.techpark.rental.RentalFindRentalSitesRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Lists the current community's electronic screens (name and address). The menu item opens the community's
 * reservation records of this site type.
 */
public class EScreenActivity extends BaseFragmentActivity implements RestCallback {

    private static final String SITE_TYPE = RentalConstant.RENTAL_SITE_TYPE_ELECSCREEN;
    private static final int MENU_RECORD = 1;

    private ListView mListView;
    private LinearLayout mEmptyContainer;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, EScreenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_conference_record"));
        setTitle(Res.string(this, "title_elec_screen"));
        mListView = (ListView) findViewById(Res.id(this, "order_record_list"));
        mEmptyContainer = (LinearLayout) findViewById(Res.id(this, "order_record_empty"));
        findRentalSites();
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
            OrderRecordActivity.actionActivity(this, SITE_TYPE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findRentalSites() {
        FindRentalSitesCommand cmd = new FindRentalSitesCommand();
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setSiteType(SITE_TYPE);
        FindRentalSiteRequest request = new FindRentalSiteRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        RentalFindRentalSitesRestResponse sitesResponse = (RentalFindRentalSitesRestResponse) response;
        List<RentalSiteDTO> sites = sitesResponse.getResponse() == null ? null : sitesResponse.getResponse().getRentalSites();
        if (CollectionUtils.isNotEmpty(sites)) {
            mListView.setAdapter(new ArrayAdapter<RentalSiteDTO>(this, android.R.layout.simple_list_item_2, android.R.id.text1, sites) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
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

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
