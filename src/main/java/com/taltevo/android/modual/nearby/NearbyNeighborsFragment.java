/*
 * Shows a paged list of nearby neighbor users. queryDataJob sends a request with the stored
 * coordinates, but while either coordinate is still -1 it first locates the device through
 * MapHelper and then calls itself again. A location whose type is in the accepted set is used
 * directly; any other falls back to coordinates saved in shared preferences, or 0. REST callbacks
 * come back to this fragment, which adds results to dataList and sets the loading footer,
 * pull-to-refresh and empty view. Pull-to-refresh resets longitude, so the next query locates
 * again.
 */
package com.taltevo.android.modual.nearby;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.contacts.neighbors.adapter.NeighborUsersAdapter;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.rest.family.ListNearbyNeighborUsersRequest;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.ListNearbyNeighborUsersRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.ListNearbyNeighborUserCommand;
import com.taltevo.rest.family.NeighborUserDTO;

import java.util.ArrayList;
import java.util.List;

public class NearbyNeighborsFragment extends BaseDiscoveryFragment<NeighborUserDTO> implements RestCallback, AdapterView.OnItemClickListener {

    /**
     * The same list object is handed to the adapter, so clear/addAll here followed by
     * notifyDataSetChanged is what updates the list view.
     */
    private ArrayList<NeighborUserDTO> dataList;
    /**
     * Holds the most recent request; onRestComplete passes this field, not its own argument, to
     * handleResult, so its page decides whether the list is cleared.
     */
    private ListNearbyNeighborUsersRequest listNearbyNeighborUsersRequest;
    /**
     * Created in initData and stopped in onStop; locate() depends on it.
     */
    private MapHelper mMapHelper;

    /**
     * -1 marks "no location yet": queryDataJob locates while either coordinate is -1, and the
     * fallbacks write 0 rather than -1 so the next call does not locate again.
     */
    private double longitude = -1;
    private double latitude = -1;

    /**
     * Puts the localized title under "key_actionbar_title" and opens this fragment by class name
     * through FragmentLaunch.
     */
    public static void actionActivity(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key_actionbar_title", context.getString(Res.string(context, "neighbor_nearby")));
        FragmentLaunch.launch(context, NearbyNeighborsFragment.class.getName(), bundle);
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvBlankHint.setText(Res.string(getActivity(), "blank_nearby_neighbor"));
        mListView.findViewById(Res.id(getActivity(), "discovery_listView"));
        tvHint.setText(Res.string(getActivity(), "blank_nearby_neighbor"));
    }

    @Override
    protected void initData() {
        super.initData();
        mMapHelper = new MapHelper(getActivity());
    }

    @Override
    protected void initAdapter() {
        // A fresh list on each call, so any earlier rows are dropped along with the old adapter.
        dataList = new ArrayList<>();
        mAdapter = new NeighborUsersAdapter(getActivity(), dataList);
        mListView.setAdapter(mAdapter);
        // Row taps go to onItemClick below.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void queryDataJob(int page) {
        super.queryDataJob(page);

        // Both coordinates must differ from -1; for example longitude 0 and latitude 0 from the
        // preference fallback still send a request.
        if (longitude != -1 && latitude != -1) {

            ListNearbyNeighborUserCommand cmd = new ListNearbyNeighborUserCommand();
            // The command carries the entity context id along with the position.
            cmd.setId(EntityHelper.getEntityContextId());
            cmd.setLongitude(longitude);
            cmd.setLatitude(latitude);
            listNearbyNeighborUsersRequest = new ListNearbyNeighborUsersRequest(getActivity(), cmd);
            // Routes the outcome to onRestComplete, onRestError and onRestStateChanged of this
            // fragment.
            listNearbyNeighborUsersRequest.setRestCallback(this);
            executeRequest(listNearbyNeighborUsersRequest.call());
        } else {
            locate();
        }
    }

    private void locate() {
        // No request is running yet, so nothing else would show loading while the position is
        // pending.
        mLoadingFooter.setState(LoadingFooter.State.Loading);
        mMapHelper.locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {

                // locate types that carry a usable position
                switch (locationMsg.getLocateType()) {
                    case 61:
                    case 65:
                    case 66:
                    case 68:
                    case 161:
                        longitude = locationMsg.getLongitude();
                        latitude = locationMsg.getLatitude();
                        break;

                    // Any other locate type carries no position taken from the result here.
                    default:
                        // Reading preferences needs getActivity(), which is null once the fragment
                        // is detached, so stop here then.
                        if (isAdded()) {
                            loadLocationFromPreference();
                        } else {
                            return;
                        }
                        break;
                }

                // Reached after a locate unless detached, and both coordinates are no longer -1 here,
                // so this call queries rather than locating again.
                queryDataJob(1);
            }
        });
    }

    /**
     * Reads the strings stored under "longitude" and "latitude". If either is null per
     * Utils.isNullString, or either fails to parse, both become 0; "121.5" and "31.2" parse to
     * 121.5 and 31.2. A parsed longitude of -1 is changed to 0.
     */
    private void loadLocationFromPreference() {
        // get latest longitude and latitude from shared preference
        String str_longitude = SharedPreferenceManager.getString(getActivity(), "longitude" , "");
        String str_latitude = SharedPreferenceManager.getString(getActivity(), "latitude" , "");

        if (Utils.isNullString(str_longitude) || Utils.isNullString(str_latitude)) {
            longitude = 0;
            latitude = 0;
        } else {

            try {
                longitude = Double.parseDouble(str_longitude);
                latitude = Double.parseDouble(str_latitude);

                if (longitude == -1) {
                    longitude = 0;
                }

            } catch (NumberFormatException e) {
                // Both are reset even if longitude parsed before latitude failed, so a half-parsed
                // pair is never kept.
                longitude = 0;
                latitude = 0;
            }
        }

    }


    /**
     * Finishes a top refresh, clears the list for a first page, then appends the page or marks the
     * end, and last shows or hides the empty view.
     */
    private void handleResult(ListNearbyNeighborUsersRequest request, ListNearbyNeighborUsersRestResponse restResponse) {

        // Set by the base class; only a pull-down refresh needs its indicator stopped here.
        if (isRefreshFromTop) {
            mPullToRefreshAttacher.setRefreshComplete();
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        }

        List<NeighborUserDTO> response = restResponse.getResponse();
        // A null response body leaves the list, footer and empty view unchanged.
        if (null != response) {

            // no page means the first page, so drop the old data
            if (request.getRequestPage() == null) {
                dataList.clear();
                mAdapter.notifyDataSetChanged();
            }

            List<NeighborUserDTO> list = restResponse.getResponse();
            // An empty page sets the footer to TheEnd, so no further page is loaded; on a first
            // page the list was just cleared.
            if (null == list || list.size() == 0) {
                mPullToRefreshAttacher.setRefreshComplete();
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            } else {
                // Pages are appended, so page 2 follows the rows of page 1.
                dataList.addAll(list);
                mAdapter.notifyDataSetChanged();
                mLoadingFooter.setState(LoadingFooter.State.Idle);
            }


            // Runs after the page is applied; a first page with 0 items shows the empty view.
            if (dataList == null || dataList.size() == 0) {
                //not have data
                emptyView.setVisibility(View.VISIBLE);
            } else {
                //have data
                emptyView.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NeighborUserDTO user = (NeighborUserDTO) mListView.getItemAtPosition(position);
        // Positions with no item are skipped rather than opening a profile.
        if (user != null) {
            UserInfoFragment.actionActivity(getActivity(), user.getUserId());
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Only longitude is reset, which is enough to fail the check in queryDataJob and force a
        // new locate.
        longitude = -1;
        super.onRefreshStarted(view);
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Progress is hidden before the null check, so it also goes away for an empty callback.
        this.hideProgress();

        // true is returned on every path.
        if (null == response) {
            return true;
        }

        //get list
        if (response instanceof ListNearbyNeighborUsersRestResponse) {
            this.handleResult(listNearbyNeighborUsersRequest, (ListNearbyNeighborUsersRestResponse) response);
            return true;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // On error the list keeps its rows; paging stops and the refresh indicator ends.
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        mPullToRefreshAttacher.setRefreshComplete();
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows loading; QUIT and DONE end the refresh, set TheEnd and hide progress;
        // other states change nothing.
        switch (state) {
            case RUNNING:
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case QUIT:
            case DONE:
                mPullToRefreshAttacher.setRefreshComplete();
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                this.hideProgress();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null if onStop comes before initData.
        if (mMapHelper != null) {
            mMapHelper.onStop();
        }
    }
}
