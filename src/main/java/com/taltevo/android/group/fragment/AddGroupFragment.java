/*
 * Shows a list of public groups the user can join. The list fills page by page, either with groups
 * near the device or with groups whose names match the search box. Startup calls loadNearby(),
 * which finds the position first while either coordinate is still -1, then sends a paged nearby
 * request. Each text change switches to search mode and restarts from an empty list. Both request
 * kinds come back through onRestComplete(), which clears groupDTOs on a first page, appends later
 * pages and moves the LoadingFooter between Idle, Loading and TheEnd. onScroll() asks loadData()
 * for the next page only while the user drags near the bottom.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.GroupHandler;
import com.taltevo.android.group.adapter.GroupAdapter;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.group.ListNearbyGroupsRequest;
import com.taltevo.android.rest.group.SearchRequest;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListNearbyGroupsRestResponse;
import com.taltevo.group.SearchRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.ListNearbyGroupCommand;
import com.taltevo.rest.group.SearchGroupCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加公开群
 */
public class AddGroupFragment extends BaseFragment implements RestCallback, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Ids set on outgoing requests so that onRestComplete() and the handler's onComplete() can
     * tell the two response types apart.
     */
    private static final int REST_SEARCH = 1;
    private static final int REST_NEARBY = 2;

    private CleanableEditText etSearch;
    private TextView tvNew;
    private ListView listView;
    private LoadingFooter loadingFooter;

    private GroupHandler groupHandler;

    private GroupAdapter adapter;
    /**
     * Search page cursor: null asks for the first page, and onRestComplete() stores the anchor the
     * server returns.
     */
    private Long nextPageAnchor = null;
    /**
     * Nearby page counter: loadNearby() increments it before each request, so the first request
     * after reset() sends 1.
     */
    private int pageOffset = 0;
    private static final int LOAD_MODE_SEARCH = 1;
    private static final int LOAD_MODE_NEARBY = 2;
    /**
     * Chooses what loadData() fetches on scroll. It starts as nearby and becomes search on the
     * first text change; nothing in this class sets it back.
     */
    private int loadMode = LOAD_MODE_NEARBY;

    /**
     * Passed to GroupAdapter in onViewCreated(), so it is cleared and appended in place and
     * followed by update() to redraw.
     */
    private List<GroupDTO> groupDTOs = new ArrayList<>();

    private MapHelper mMapHelper;
    /**
     * -1 marks a position not yet known; while either coordinate is -1, loadNearby() locates
     * instead of requesting.
     */
    private double longitude = -1;
    private double latitude = -1;

    /**
     * Set when a touch scroll starts and cleared on idle, so scroll callbacks with no drag behind
     * them do not load pages.
     */
    private boolean isUserOperation;

    /**
     * Starts FragmentLaunch, passing this fragment's class name in the "fragment-name" extra.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", AddGroupFragment.class.getName());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(Res.string(getActivity(), "title_add_public_group"));
        // Pans instead of resizing, so the keyboard does not shrink the list while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_add_group"), container, false);
        etSearch = (CleanableEditText) view.findViewById(Res.id(getActivity(), "txt_search"));
        listView = (ListView) view.findViewById(android.R.id.list);
        tvNew = (TextView) view.findViewById(Res.id(getActivity(), "tv_new_public_group"));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapter is built, because GroupAdapter receives groupHandler.
        prepare();

        loadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter() and as non-selectable, so taps on it never reach
        // onItemClick(). It still counts toward totalItemCount in onScroll().
        listView.addFooterView(loadingFooter.getView(), null, false);
        adapter = new GroupAdapter(getActivity(), groupHandler, groupDTOs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        tvNew.setOnClickListener(this);

        // Added after the adapter exists, so every later edit, including clearing the box,
        // restarts the search.
        etSearch.addTextChangedListener(textWatcher);

        mMapHelper = new MapHelper(getActivity());
        // First load: the coordinates are still -1 here, so this goes through locate().
        loadNearby();
    }

    @Override
    public void onClick(View v) {
        // Opens group creation only when AccessController.verify() passes for Access.SERVICE, then
        // finishes this screen.
        if(v.getId() == Res.id(getActivity(),"tv_new_public_group") && AccessController.verify(getActivity(), Access.SERVICE)){
            CreatePublicGroupFragment.actionActivity(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resolved through the ListView so the position accounts for its footer row.
        GroupDTO groupDTO = (GroupDTO)listView.getItemAtPosition(position);
        // Groups created by the current user open the creator's info screen and others open the
        // general one; both paths finish this screen.
        if(groupDTO.getCreatorUid() == LocalPreferences.getUid(getActivity())){
            PublicGroupInfoForCreatorFragment.actionActivity(getActivity(), groupDTO.getId());
        } else {
            PublicGroupInfoFragment.action(getActivity(), groupDTO.getId());
        }
        getActivity().finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pages only during a user scroll, and only while the footer shows neither a running
        // request nor the last page.
        if (isUserOperation && loadingFooter.getState() != LoadingFooter.State.Loading && loadingFooter.getState() != LoadingFooter.State.TheEnd) {
            // The last visible row has reached the end; for example, rows 10 to 19 visible out of
            // 20 gives 10 + 10 >= 20.
            if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount != 0) {
                // Skips when the list holds only its header and footer rows, so an empty result
                // does not trigger paging.
                if (totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount() && adapter.getCount() > 0) {
                    loadData();
                }
            }
        }
    }

    private void prepare() {
        // Routes the handler's network, progress and completion hooks back to this fragment; the
        // instance is handed to GroupAdapter.
        groupHandler = new GroupHandler(getActivity()) {
            @Override
            public void call(Request request) {
                AddGroupFragment.this.executeRequest(request);
            }

            @Override
            public void cancel(Request request) {

            }

            @Override
            public void progressShow() {
                AddGroupFragment.this.showProgress();
            }

            @Override
            public void progressHide() {
                AddGroupFragment.this.hideProgress();
            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {
                // With no request there is no id to match.
                if (null == request) {
                    return;
                }

                switch (request.getId()) {
                    case REST_SEARCH:
                    case REST_NEARBY:
                        // Only requests carrying this screen's ids invalidate the adapter.
                        adapter.notifyDataSetInvalidated();
                        break;
                }
            }

            @Override
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                // Every error is reported as not handled.
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {

            }
        };
    }


    private void locate() {
        // Shows Loading while the position is being fetched; the callback then calls loadNearby()
        // with the coordinates it obtained.
        loadingFooter.setState(LoadingFooter.State.Loading);
        mMapHelper.locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {
                // Locate types whose coordinates are taken as the current position
                switch(locationMsg.getLocateType()){
                    case 61:
                    case 65:
                    case 66:
                    case 68:
                    case 161:{
                        longitude = locationMsg.getLongitude();
                        latitude = locationMsg.getLatitude();
                        break;
                    }
                    default:
                        // Any other locate type falls back to the coordinates saved in shared
                        // preferences.
                        loadLocationFromPreference();
                        break;
                }
                nextPageAnchor = null;
                loadNearby();
            }
        });
    }

    /**
     * Reads coordinates stored as strings; a blank or unparsable value gives 0,0, so loadNearby()
     * will not loop back into locate(). For example, stored "-1" and "30.5" become 0 and 30.5.
     */
    private void loadLocationFromPreference() {
        String str_longitude = SharedPreferenceManager.getString(getActivity(), "longitude", "");
        String str_latitude = SharedPreferenceManager.getString(getActivity(), "latitude", "");
        if (Utils.isNullString(str_longitude) || Utils.isNullString(str_latitude)) {
            longitude = 0;
            latitude = 0;
        } else {
            try {
                longitude = Double.parseDouble(str_longitude);
                latitude = Double.parseDouble(str_latitude);
                // A stored longitude or latitude of -1 would make loadNearby() locate again, so it
                // is forced to 0.
                if(longitude == -1){
                    longitude = 0;
                }
                if(latitude == -1){
                    latitude = 0;
                }
            } catch (NumberFormatException e) {
                // A parse failure in either value resets both, so a half-parsed pair is never
                // used.
                longitude = 0;
                latitude = 0;
            }
        }
    }

    /**
     * Requests the next page for the current loadMode only while the footer is Idle, so nothing
     * new starts while a request runs or after TheEnd.
     */
    private void loadData() {
        if (null == loadingFooter || loadingFooter.getState() == LoadingFooter.State.Idle) {
            switch (loadMode) {
                case LOAD_MODE_SEARCH:
                    search();
                    break;
                case LOAD_MODE_NEARBY:
                    loadNearby();
                    break;
            }
        }
    }

    /**
     * Runs on every text change: switches to search mode, empties the list and sends a first-page
     * search.
     */
    private void resetSearch() {
        loadMode = LOAD_MODE_SEARCH;
        reset();
        search();
    }

    private void search() {
        // An empty box just clears the list and requests nothing.
        if (null == etSearch.getText() || TextUtils.isEmpty(etSearch.getText().toString())) {
            reset();
            return;
        }

        SearchGroupCommand cmd = new SearchGroupCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        cmd.setQueryString(etSearch.getText().toString());
        // A null anchor asks for the first page, which tells onRestComplete() to replace the old
        // results.
        cmd.setPageAnchor(nextPageAnchor);
        SearchRequest request = new SearchRequest(getActivity(), cmd);
        request.setId(REST_SEARCH);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void loadNearby() {
        // No position yet, so locate() runs first and then calls back into this method.
        if (longitude != -1 && latitude != -1) {
            // Incremented before the command is built, so after reset() the first request carries
            // offset 1.
            pageOffset++;
            ListNearbyGroupCommand cmd = new ListNearbyGroupCommand();
            cmd.setLongitude(longitude);
            cmd.setLatitude(latitude);
            cmd.setPageOffset(pageOffset);
            cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
            cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

            ListNearbyGroupsRequest request = new ListNearbyGroupsRequest(getActivity(), cmd);
            request.setId(REST_NEARBY);
            request.setRestCallback(this);
            executeRequest(request.call());
        } else {
            locate();
        }
    }

    private void update() {
        // Skips the redraw when the adapter is not built yet or the fragment is not attached.
        if (null == adapter || !isAdded()) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns both paging cursors to the first page and the footer to Idle, so loadData() may run
     * again, then empties the list.
     */
    private void reset() {
        nextPageAnchor = null;
        pageOffset = 0;
        if (null != loadingFooter) loadingFooter.setState(LoadingFooter.State.Idle);

        groupDTOs.clear();
        update();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Dispatches on the id set when the request was created.
        switch (request.getId()) {
            case REST_SEARCH:
                // The anchor sent with the command shows whether this response is a first page.
                if (((SearchGroupCommand) request.getCommand()).getPageAnchor() == null) {
                    groupDTOs.clear();// 重新查询时清空列表
                }
                // The returned anchor feeds the next search(). A non-empty page with a null anchor
                // sets TheEnd; with a non-null anchor it sets Idle so scrolling continues.
                nextPageAnchor = ((SearchRestResponse) response).getResponse().getNextPageAnchor();
                List<GroupDTO> groups = ((SearchRestResponse) response).getResponse().getGroups();
                // An empty page ends paging even if an anchor came back.
                if (null == groups || groups.size() <= 0) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    groupDTOs.addAll(groups);
                    if (nextPageAnchor == null) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    } else {
                        loadingFooter.setState(LoadingFooter.State.Idle);
                    }
                }

                update();
                break;
            case REST_NEARBY:
                // The offset this request was sent with; 1 means a first page, so the old list is
                // dropped.
                int currPageOffset = ((ListNearbyGroupCommand) request.getCommand()).getPageOffset();
                if (1 == currPageOffset) {
                    groupDTOs.clear();
                }
                List<GroupDTO> nearbyGroups = ((ListNearbyGroupsRestResponse) response).getResponse().getGroups();
                // Nearby paging has no anchor and ends only when a page comes back empty.
                if (null == nearbyGroups || nearbyGroups.size() <= 0) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    groupDTOs.addAll(nearbyGroups);
                    update();
                }
                break;
        }
        // Returns true for every response, including ids not listed above.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The request lifecycle drives the footer that loadData() and onScroll() check: RUNNING
        // shows Loading, while DONE and QUIT return it to Idle.
        switch (state) {
            case RUNNING:
                loadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case DONE:
            case QUIT:
                loadingFooter.setState(LoadingFooter.State.Idle);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mMapHelper is created in onViewCreated(), so it can still be null if the view was never
        // built.
        if(null != mMapHelper){
            mMapHelper.onStop();
        }
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            resetSearch();
        }
    };
}
