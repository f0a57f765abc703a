/*
 * Shows a paged list of activities fetched by tag, either nearby (community scope, which first
 * asks MapHelper for a location) or city-wide, and opens the forum post behind a tapped row.
 * onCreateView reads the scope, wires the list and then either locates or loads; every load passes
 * through loadData to request, which sends nextPageAnchor, and onRestComplete replaces or appends
 * rows, stores the next anchor and sets the footer state. The LoadingFooter state also acts as the
 * paging lock: requests start only when it is Idle, it is Loading while one runs, and TheEnd stops
 * further pages. uiScene decides which of the status text, spinner or list updateUi shows.
 */
package com.taltevo.android.modual.activity.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.taltevo.activity.ListActivitiesByTagRestResponse;
import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.activity.ActivityScope;
import com.taltevo.android.modual.activity.adapter.ActivityShotsAdapter;
import com.taltevo.android.modual.activity.adapter.ActivityShotsForEnterpriseAdapter;
import com.taltevo.android.rest.activity.ListActivitiesByTagRequest;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ListActivitiesByTagCommand;

import java.util.ArrayList;
import java.util.List;

public class ActivityShotsFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener, RestCallback {

    /**
     * Bundle key under which newInstance stores the integer scope code that parseArguments reads
     * back.
     */
    private static final String KEY_SCOPE = "key_scope";

    private TextView tvStatus;
    private ProgressBar progressBar;
    private ListView listView;
    private LoadingFooter loadingFooter;
    private View emptyView;
    private BaseAdapter adapter;
    /**
     * Backing list shared with the adapter and mutated in place (cleared for a first page,
     * appended for later pages), so notifyDataSetChanged is enough to show new rows.
     */
    private List<ActivityDTO> activityDTOs = new ArrayList<>();
    /**
     * Paging cursor: null asks for the first page; each response overwrites it, and null after a
     * response marks the last page.
     */
    private Long nextPageAnchor = null;
    /**
     * Set on touch-scroll and cleared when scrolling stops, so onScroll loads more pages only from
     * user-driven scrolling.
     */
    private boolean isUserOperation = false;
    private MapHelper mMapHelper;
    /**
     * Stays null until a locate result with an accepted type arrives; listNearBy treats null as a
     * failed location.
     */
    private LocationMsg mLocationMsg;
    private UiScene uiScene = UiScene.LOADING;
    private ActivityScope scope = ActivityScope.COMMUNITY;
    private String tags;

    /**
     * A missing scope key falls back to COMMUNITY when parseArguments reads it.
     */
    public static ActivityShotsFragment newInstance(int scope) {
        ActivityShotsFragment fragment = new ActivityShotsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SCOPE, scope);
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        scope = ActivityScope.fromCode(getArguments().getInt(KEY_SCOPE, ActivityScope.COMMUNITY.getCode()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getContext(), "fragment_activities"), container, false);

        // Scope must be parsed before initData, which branches on it to either locate or load.
        parseArguments();
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        tvStatus = (TextView) view.findViewById(Res.id(getContext(), "tv_status"));
        progressBar = (ProgressBar) view.findViewById(Res.id(getContext(), "progress_loading"));
        listView = (ListView) view.findViewById(Res.id(getContext(), "list_activities"));
        loadingFooter = new LoadingFooter(getActivity());
        // The footer is one extra list row, which onScroll subtracts through getFooterViewsCount
        // when deciding whether real items are present.
        listView.addFooterView(loadingFooter.getView());

        emptyView = view.findViewById(Res.id(getContext(), "layout_empty"));
        TextView tvHint = (TextView) view.findViewById(Res.id(getContext(), "tv_hint"));
        tvHint.setText(Res.string(getContext(), "nearby_activity_empty_hint"));
    }

    private void initData() {
        // Enterprise builds get their own adapter; both adapters are handed the same activityDTOs
        // list.
        Platform platform = Platform.fromCode(TaltevoApp.getBuildConfigs().platform);
        switch (platform) {
            case ENTERPRISE:
                adapter = new ActivityShotsForEnterpriseAdapter(getActivity(), activityDTOs);
                break;
            default:
                adapter = new ActivityShotsAdapter(getActivity(), activityDTOs);
                break;
        }

        // Every notifyDataSetChanged then runs emptyCheck to switch between the list and the empty
        // layout; onDestroyView unregisters it.
        adapter.registerDataSetObserver(dataSetObserver);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        tvStatus.setOnClickListener(this);

        // Community scope needs a location first, and locate's callback calls loadData once a
        // result arrives.
        if (scope == ActivityScope.COMMUNITY) {
            locate();
        } else {
            loadData();
        }
    }

    /**
     * The two failure scenes reuse tvStatus as a tap-to-retry label, which onClick handles
     * according to the same uiScene.
     */
    private void updateUi() {
        switch (uiScene) {
            case LOCATING:
            case LOADING:
                tvStatus.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case LOCATE_FAILED:
                tvStatus.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                tvStatus.setText(Res.string(getActivity(), "activity_shots_locate_failed"));
                break;
            case LOADING_FAILED:
                tvStatus.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                tvStatus.setText(Res.string(getActivity(), "activity_shots_loading_failed"));
                break;
            case LOADING_SUCCESS:
                tvStatus.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Only COMMUNITY and CITY start a request; any other scope leaves the screen unchanged.
     */
    private void loadData() {
        switch (scope) {
            case COMMUNITY:
                listNearBy();
                break;
            case CITY:
                listActivityAll();
                break;
        }
    }

    /**
     * Resetting the footer to Idle is what lets a reload pass the Idle guard in listNearBy and
     * listActivityAll, even after TheEnd; the null anchor makes the response replace the list.
     */
    public void resetFilter(String tags) {
        this.tags = tags;
        nextPageAnchor = null;
        loadingFooter.setState(LoadingFooter.State.Idle);
        loadData();
    }

    /**
     * Same restart as resetFilter, but with no tag filter.
     */
    public void reset() {
        this.tags = null;
        nextPageAnchor = null;
        loadingFooter.setState(LoadingFooter.State.Idle);
        loadData();
    }

    private void listNearBy() {
        // The Idle check blocks a second page request while one is Loading and after TheEnd.
        if(loadingFooter.getState() == LoadingFooter.State.Idle) {
            if (mLocationMsg == null) {
                uiScene = UiScene.LOCATE_FAILED;
                updateUi();
            } else {
                // range code for nearby activities
                request(5);
            }
        }
    }

    private void listActivityAll() {
        if(loadingFooter.getState() == LoadingFooter.State.Idle) {
            // range code for all activities
            request(4);
        }
    }

    /**
     * Turns whatever Utils.isNullString flags into null, so the command carries no tag filter.
     */
    private String getTags() {
        return Utils.isNullString(tags) ? null : tags;
    }

    /**
     * Needs an attached activity both to build the request and for its callbacks; the footer goes
     * to Loading before executing, and only onRestComplete or onRestError releases it.
     */
    private void request(int range) {
        if(!isAdded() || getActivity() == null) {
            return;
        }
        ListActivitiesByTagCommand command = new ListActivitiesByTagCommand();
        // onRestComplete reads this anchor back from the command: null means the response is a
        // first page and replaces the list.
        command.setAnchor(nextPageAnchor);
        command.setCommunity_id(EntityHelper.getCurrentCommunityId());
        command.setRange(range);
        command.setTag(getTags());
        ListActivitiesByTagRequest request = new ListActivitiesByTagRequest(getActivity(), command);
        request.setRestCallback(this);
        loadingFooter.setState(LoadingFooter.State.Loading);
        executeRequest(request.call());
    }

    private void syncUserLocation(BDLocation bdLocation) {
    }

    private void locate() {
        if (mMapHelper == null) {
            mMapHelper = new MapHelper(getActivity());
        }
        // An accepted type code stores the location; any other type leaves mLocationMsg unchanged,
        // so loadData reaches LOCATE_FAILED only when no location has ever been stored.
        mMapHelper.locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {
                // locate type codes that count as a successful location
                switch (locationMsg.getLocateType()) {
                    case 61:
                    case 65:
                    case 66:
                    case 68:
                    case 161:
                        mLocationMsg = locationMsg;
                        loadData();
                        break;
                    default:
                        loadData();
                        break;
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Locate failure starts a new locate; loading failure drops all rows and the anchor to
        // reload from the first page, which loadData can start because onRestError put the footer
        // back to Idle.
        if (v.getId() == Res.id(getContext(),"tv_status")) {
            switch (uiScene) {
                case LOCATE_FAILED:
                    locate();
                    uiScene = UiScene.LOCATING;
                    updateUi();
                    break;
                case LOADING_FAILED:
                    activityDTOs.clear();
                    nextPageAnchor = null; // 相当于重新加载
                    loadData();
                    uiScene = UiScene.LOADING;
                    updateUi();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asking the list rather than the adapter covers the footer row, whose item data is null,
        // so a tap on the footer opens nothing.
        ActivityDTO activityDTO = (ActivityDTO) listView.getItemAtPosition(position);
        if(activityDTO != null) {
            PostDetailActivity.actionActivity(getActivity(), activityDTO.getForumId(), activityDTO.getPostId());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling leaves the flag as the preceding drag set it, so a fling started by the user can
        // still trigger paging.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE : //滚动停止
                isUserOperation = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :	//手指拖动滚动
                isUserOperation = true;
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(isUserOperation && loadingFooter.getState() != LoadingFooter.State.Loading && loadingFooter.getState() != LoadingFooter.State.TheEnd) {
            // Loads when the last row is visible, e.g. first 8 plus 5 visible reaches a total of
            // 13; skipped when the only rows are header and footer (total 1 with just the footer)
            // or the adapter is empty.
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount != 0
                    && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                    && adapter.getCount() > 0) {
                loadData();
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Stored before the rows are handled; null here means no further pages.
        nextPageAnchor = ((ListActivitiesByTagRestResponse) response).getResponse().getNextPageAnchor();
        List<ActivityDTO> lst = ((ListActivitiesByTagRestResponse) response).getResponse().getActivities();
        // A null anchor in the sent command marks a first page, so earlier rows are discarded
        // rather than kept.
        if(((ListActivitiesByTagCommand) request.getCommand()).getAnchor() == null) {
            activityDTOs.clear();
            if(lst == null || lst.size() == 0) {
                emptyCheck();
            }
        }
        // An empty page or a null next anchor ends paging with TheEnd; otherwise Idle allows the
        // next scroll-triggered request.
        if(lst != null && lst.size() > 0) {
            activityDTOs.addAll(lst);
            if(nextPageAnchor == null) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            } else {
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        } else {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }
        // updateUi then calls notifyDataSetChanged, whose observer runs emptyCheck after the
        // footer has left Loading, showing the empty layout if no rows came back.
        uiScene = UiScene.LOADING_SUCCESS;
        updateUi();
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String descriptioin) {
        // Any failure, even on a later page, hides the whole list behind the retry text; setting
        // Idle keeps that retry from being blocked by the paging guard.
        uiScene = UiScene.LOADING_FAILED;
        loadingFooter.setState(LoadingFooter.State.Idle);
        updateUi();
        return false;
    }

    /**
     * LOCATING and LOADING render identically in updateUi; they differ only in which retry path
     * led to them.
     */
    private enum UiScene {
        LOCATING, LOCATE_FAILED,
        LOADING, LOADING_SUCCESS, LOADING_FAILED
    }

    private void emptyCheck() {
        // Skipped while a request is still Loading so a load in progress is not shown as empty.
        if(!isAdded() || loadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }
        if(adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            emptyCheck();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    /**
     * Forwards onStop to MapHelper only if locate was ever called to create it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mMapHelper != null) {
            mMapHelper.onStop();
        }
    }
}
