/*
 * Lists enterprises of the current community, optionally narrowed to one building. onCreate sends
 * two independent requests with different ids, and onRestComplete tells their answers apart by id.
 * Buildings are fetched page by page and appended to mBuildings until no next anchor comes back.
 * Enterprises come in a single request whose answer replaces mEnterprises each time. mBuilding
 * holds the picked building, or null for all, and each pick sends the enterprise request again
 * with that building's id.
 */
package com.taltevo.android.vendor.modual.communityenterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.entry.ListEnterpriseDetailsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.communityenterprise.adapter.CommBuildingAdapter;
import com.taltevo.android.vendor.modual.communityenterprise.adapter.CommEnterpriseAdapter;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ListBuildingRest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.community.ListBuildingsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.BuildingDTO;
import com.taltevo.rest.community.ListBuildingCommand;
import com.taltevo.rest.techpark.expansion.EnterpriseDetailDTO;
import com.taltevo.rest.techpark.expansion.ListEnterpriseDetailCommand;
import com.taltevo.techpark.expansion.EntryListEnterpriseDetailsRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The enterprises settled in the current community. The bar on top opens the community's buildings;
 * picking one lists only that building's enterprises, picking it again lists all. A tap on an
 * enterprise opens its details.
 */
public class CommunityEnterprisesActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * The request ids are the only thing that routes an answer in onRestComplete.
     */
    private static final int REQUEST_BUILDINGS = 1;
    private static final int REQUEST_ENTERPRISES = 2;

    private TextView mTvBuilding;
    private ListView mBuildingList;
    private ListView mEnterpriseList;
    private View mEmpty;
    /**
     * The adapters hold these same lists, so every change is followed by a notify.
     */
    private final List<BuildingDTO> mBuildings = new ArrayList<>();
    private final List<EnterpriseDetailDTO> mEnterprises = new ArrayList<>();
    private CommBuildingAdapter mBuildingAdapter;
    private CommEnterpriseAdapter mEnterpriseAdapter;
    /**
     * Null means no building filter.
     */
    private BuildingDTO mBuilding;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, CommunityEnterprisesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, title and views are looked up by resource name through Res.
        setContentView(Res.layout(this, "activity_community_enterprises"));
        setTitle(Res.string(this, "title_community_enterprises"));
        mTvBuilding = (TextView) findViewById(Res.id(this, "tv_building"));
        mBuildingList = (ListView) findViewById(Res.id(this, "list_building"));
        mEnterpriseList = (ListView) findViewById(Res.id(this, "list_enterprise"));
        mEmpty = findViewById(Res.id(this, "tv_empty"));
        mBuildingAdapter = new CommBuildingAdapter(this, mBuildings);
        mBuildingList.setAdapter(mBuildingAdapter);
        mEnterpriseAdapter = new CommEnterpriseAdapter(this, mEnterprises);
        mEnterpriseList.setAdapter(mEnterpriseAdapter);

        mTvBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar toggles the building list open and shut.
                mBuildingList.setVisibility(mBuildingList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mBuildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuildingDTO building = mBuildingAdapter.getItem(position);
                // Buildings are compared by reference. Tapping the picked row again yields the
                // same object from mBuildings and clears the filter.
                mBuilding = building == mBuilding ? null : building;
                // The adapter marks the checked row by building name, and null clears the mark.
                mBuildingAdapter.setChecked(mBuilding == null ? null : mBuilding.getName());
                mBuildingAdapter.notifyDataSetChanged();
                mTvBuilding.setText(mBuilding == null ? getString(Res.string(CommunityEnterprisesActivity.this, "community_enterprise_all_buildings")) : mBuilding.getName());
                // The list is closed after every pick, before the new request goes out.
                mBuildingList.setVisibility(View.GONE);
                listEnterprises();
            }
        });
        mEnterpriseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enterprise is passed to the details screen as a JSON string.
                EnterpriseDetailsActivity.actionActivity(CommunityEnterprisesActivity.this, GsonHelper.toJson(mEnterprises.get(position)));
            }
        });

        // Both requests go out at once, and neither waits for the other.
        listBuildings(null);
        listEnterprises();
    }

    private void listBuildings(Long pageAnchor) {
        ListBuildingCommand cmd = new ListBuildingCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // A null anchor asks for the first page.
        cmd.setPageAnchor(pageAnchor);
        ListBuildingRest request = new ListBuildingRest(this, cmd);
        request.setId(REQUEST_BUILDINGS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void listEnterprises() {
        ListEnterpriseDetailCommand cmd = new ListEnterpriseDetailCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // A null building id asks for enterprises of every building.
        cmd.setBuildingId(mBuilding == null ? null : mBuilding.getId());
        ListEnterpriseDetailsRequest request = new ListEnterpriseDetailsRequest(this, cmd);
        request.setId(REQUEST_ENTERPRISES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Any id other than REQUEST_BUILDINGS is treated as an enterprise answer.
        if (request.getId() == REQUEST_BUILDINGS) {
            ListBuildingsRestResponse buildingsResponse = (ListBuildingsRestResponse) response;
            if (buildingsResponse.getResponse() != null) {
                if (buildingsResponse.getResponse().getBuildings() != null) {
                    mBuildings.addAll(buildingsResponse.getResponse().getBuildings());
                    mBuildingAdapter.notifyDataSetChanged();
                }
                // All pages are fetched, so every building can be picked.
                if (buildingsResponse.getResponse().getNextPageAnchor() != null) {
                    // Each page's anchor fetches the next page. With three pages this means three
                    // requests in a row, and the chain stops at the first null anchor.
                    listBuildings(buildingsResponse.getResponse().getNextPageAnchor());
                }
            }
        } else {
            EntryListEnterpriseDetailsRestResponse detailsResponse = (EntryListEnterpriseDetailsRestResponse) response;
            // The list is cleared before filling, so each answer replaces the last filter's
            // results instead of adding to them.
            mEnterprises.clear();
            if (detailsResponse.getResponse() != null && detailsResponse.getResponse().getDetails() != null) {
                mEnterprises.addAll(detailsResponse.getResponse().getDetails());
            }
            mEnterpriseAdapter.notifyDataSetChanged();
            // The empty view shows only when the answer has no enterprises.
            mEmpty.setVisibility(mEnterprises.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Errors are left to the default handling. Both lists keep what they held.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
