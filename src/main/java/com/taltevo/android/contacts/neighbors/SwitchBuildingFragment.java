/*
 * Lets the user pick a building of the current community from a grid and returns the choice to the
 * caller. The caller's current building name arrives through the intent built by buildIntent and
 * is handed to the adapter as the selected item. A single list request then fills buildingList,
 * and tapping an item finishes the activity with RESULT_OK and the building name under
 * KEY_BUILDINGNUM.
 */
package com.taltevo.android.contacts.neighbors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taltevo.address.ListBuildingsByKeywordRestResponse;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.contacts.neighbors.adapter.BuildingAdapter;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.address.ListBuildingsByKeywordRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.BuildingDTO;
import com.taltevo.rest.address.ListBuildingByKeywordCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼栋
 *
 */
public class SwitchBuildingFragment extends BaseFragment implements RestCallback, AdapterView.OnItemClickListener{
    
    private static final int NET_ID_LOAD_BUILDING_LIST = 1;
    /**
     * This one key carries both the incoming selected building and the building name placed in the
     * result intent.
     */
    public static final String KEY_BUILDINGNUM = "key_buildingNum";
    
    private String selectedBuildingNum;
    private GridView mGridView;
    /**
     * Backing list handed to the adapter in initData. Only handleBuildingListResult adds entries
     * to it.
     */
    private List<BuildingDTO> buildingList = new ArrayList<BuildingDTO>();
    private BuildingAdapter mAdapter;

    /**
     * @param selectedBuilding 当前选择的楼栋名称
     */
    public static Intent buildIntent(Context context, String selectedBuilding){
        // Hosts this fragment in FragmentLaunch by class name. The caller starts it and reads
        // KEY_BUILDINGNUM from the result data.
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", SwitchBuildingFragment.class.getName());
        intent.putExtra(KEY_BUILDINGNUM, selectedBuilding);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(Res.layout(getActivity(), "fragment_switch_building"), container, false);

        // The grid is bound here so it exists before onActivityCreated attaches the adapter.
        initViews(view);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The selected building must be read before initData passes it to the adapter, and the
        // adapter must be set before the load appends data.
        parseArgments();
        initData();
        loadBuildingData();
    }
    
    private void parseArgments(){
        selectedBuildingNum = getActivity().getIntent().getStringExtra(KEY_BUILDINGNUM);
    }

    private void initViews(View view){
        getActivity().getActionBar().setTitle(Res.string(getActivity(), "switch_building"));
        
        mGridView = (GridView) view.findViewById(Res.id(getActivity(), "gridview"));
    }

    private void initData(){
        mAdapter = new BuildingAdapter(getActivity(), buildingList);
        mAdapter.setSelectedBuildingNum(selectedBuildingNum);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }
    
    private void loadBuildingData() {
        ListBuildingByKeywordCommand cmd = new ListBuildingByKeywordCommand();
        // The request is limited to the community that EntityHelper reports as current.
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setKeyword("");

        ListBuildingsByKeywordRequest request = new ListBuildingsByKeywordRequest(getActivity(), cmd);
        request.setId(NET_ID_LOAD_BUILDING_LIST);
        request.setRestCallback(this);
        executeRequest(request.call());

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        switch (request.getId()) {
            case NET_ID_LOAD_BUILDING_LIST:
                // A reply of any other type is still reported as handled, but the grid stays
                // unchanged.
                if (response != null && response instanceof ListBuildingsByKeywordRestResponse) {
                    handleBuildingListResult((ListBuildingsByKeywordRestResponse) response);
                }
    
                return true;
        }
        return false;
    }
    
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // Progress is shown while each request runs and is cleared on DONE or QUIT.
                showProgress();
                break;
            case DONE:
            case QUIT:
                hideProgress();
                break;
        }
    }
    
    private void handleBuildingListResult(ListBuildingsByKeywordRestResponse response) {
        // A null or empty reply leaves the grid as it was. Otherwise the entries are appended, so
        // a second load would add to the list rather than replace it, and the adapter is told to
        // redraw.
        if (response.getResponse() != null && response.getResponse().size() > 0) {
            buildingList.addAll(response.getResponse());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against stale positions and null entries. A valid tap returns the building's
        // name, not its id, and closes the screen.
        if (buildingList != null && position >= 0 && position < buildingList.size() && buildingList.get(position) != null) {
            Intent data = new Intent();
            data.putExtra(KEY_BUILDINGNUM, buildingList.get(position).getBuildingName());
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
    
}
