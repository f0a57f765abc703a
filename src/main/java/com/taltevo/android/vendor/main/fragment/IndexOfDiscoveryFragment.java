/*
 * Shows the discovery home screen, with two tabs: neighbor users in a letter-sectioned list and
 * the apartments of one building in a grid. initData sends two REST requests, and onRestComplete
 * writes their replies into caches on background tasks without touching the views. A
 * ChangeNotifier watches the two cache URIs, and onContentDirty calls switchTab with a reload, so
 * updateUI reads the caches off the main thread and posts the adapter changes back through
 * mHandler. mCurrentBuilding and mTab are shared state: the building picks both the apartment
 * request and the cache entry read back, and the tab picks which view changeNeighborLayoutStatus
 * shows. A context change or a network reconnect runs the same load path again.
 */
package com.taltevo.android.vendor.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.address.ListApartmentsByBuildingNameRestResponse;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.NeighborAptCache;
import com.taltevo.android.cache.NeighborUsersCache;
import com.taltevo.android.cache.NeighborUsersMapCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.neighbors.SwitchBuildingFragment;
import com.taltevo.android.contacts.neighbors.adapter.NeighborAptsAdapter;
import com.taltevo.android.contacts.neighbors.adapter.NeighborUserSectionAdapter;
import com.taltevo.android.contacts.neighbors.model.NeighborUser;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.activity.NearByActivitiesActivity;
import com.taltevo.android.modual.nearby.NearbyGroupsFragment;
import com.taltevo.android.modual.nearby.NearbyNeighborsFragment;
import com.taltevo.android.rest.address.ListApartmentsByBuildingNameRequest;
import com.taltevo.android.rest.family.ListNeighborUsersRequest;
import com.taltevo.android.sdk.widget.HeaderGridView;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.KnockDialog;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.family.ListNeighborUsersRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.ApartmentDTO;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommand;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommandResponse;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.family.ListNeighborUsersCommand;
import com.taltevo.rest.family.ListNeighborUsersCommandResponse;
import com.taltevo.rest.family.NeighborUserDTO;
import com.taltevo.rest.family.ParamType;

import java.util.ArrayList;
import java.util.Map;

/**
 * 发现首页
 */
public class IndexOfDiscoveryFragment extends BaseFragment implements
        View.OnClickListener, TaltevoApp.OnContextChangedListener, RestCallback, ChangeNotifier.ContentListener {

    /**
     * Log tag used when updateUI reports the neighbor count.
     */
    private static final String TAG = IndexOfDiscoveryFragment.class.getName();

    private RelativeLayout mNeListBtn;
    private RelativeLayout mNeDoorPlateBtn;
    private TextView mTvNeList;
    private TextView mTvNeDoorPlate;
    private TextView mTvNeCount;
    private TextView mTvDoorPlateCount;
    private TextView mTvBuildingNum;
    private RelativeLayout mBuildingSwitchLayout;

    private LetterSectionsListView mListView;
    private IndexBarView mIndexBarView;
    private View mPreviewTextView;

    private HeaderGridView mGridView;

    private TextView mTvBlankHint; // no data

    /**
     * Request code for the building picker; only this value is handled in onActivityResult, and
     * all others go to super.
     */
    private static final int REQUEST_CODE_SWITCH_BUILDING = 1;

    /**
     * Set on each request with setId so onRestComplete, onRestError and onRestStateChanged can
     * tell the two replies apart; the loading footer follows only the users request.
     */
    private static final int REST_LIST_NEIGHBOR_USERS = 1;
    private static final int REST_LIST_NEIGHBOR_APARTMENTS = 2;

    private NeighborUserSectionAdapter mAdapter; // 邻居列表
    /**
     * Watches the neighbor user map and apartment cache URIs; initData replaces it on every call
     * and onDestroyView unregisters it.
     */
    private ChangeNotifier mNotifier;
    /**
     * Footer at the bottom of the neighbor list; its state is driven only by the users request in
     * onRestStateChanged.
     */
    private LoadingFooter mLoadingFooter;

    private NeighborAptsAdapter mGridAdapter; // 门牌列表（苹果风格Grid）

    /**
     * Cleared to "" when each users request starts and set from the error text in onRestError;
     * when it is empty, the users tab falls back to the blank_neighbor string.
     */
    private String mNeighborUserHint; // 获取邻居列表错误
    /**
     * Building name taken from the current family or from the picker result; listApartments sends
     * it and updateUI reads the apartment cache with it, so both see the same building. It stays
     * null if no family was found on the first load.
     */
    private String mCurrentBuilding;
    private enum TAB {USERS, APT}
    /**
     * Starts on USERS and survives reloads, so onContentDirty and initData redraw whichever tab
     * was last chosen.
     */
    private TAB mTab = TAB.USERS;
    /**
     * Bound to the looper of the thread that constructs the fragment; the background part of
     * updateUI posts every view change through it.
     */
    private Handler mHandler = new Handler();

    /**
     * The grid adapter wraps this list directly, so the grid changes only when it is cleared and
     * refilled and notifyDataSetChanged is called. It is also the lock for the apartment part of
     * updateUI.
     */
    private ArrayList<ApartmentDTO> mNeighborApts = new ArrayList<>();

    public static IndexOfDiscoveryFragment newInstance() {
        IndexOfDiscoveryFragment fragment = new IndexOfDiscoveryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is looked up by name through Res, and attachToRoot is false so the fragment
        // framework attaches the returned view.
        View view = inflater.inflate(Res.layout(container.getContext(), "fragment_discovery_main"), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TaltevoApp.bindContext(this);
        // initViews must run before initData, because initData's switchTab and building text use
        // the views found there.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The reconnect listener lives only between onResume and onPause, so a reconnect reloads
        // data only while the fragment is in the foreground.
        TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops cache changes from calling switchTab once the views are gone.
        if(mNotifier != null) {
            mNotifier.unregister();
        }
    }

    private void initViews() {

        // Every view is found by resource name at run time through Res; clicks on the tab buttons
        // and the four nearby and switch entries all go to onClick.
        mNeListBtn = (RelativeLayout) findViewById(Res.id(getActivity(), "layout_ne_list"));
        mNeListBtn.setOnClickListener(this);
        mNeDoorPlateBtn = (RelativeLayout) findViewById(Res.id(getActivity(), "layout_ne_doorplate"));
        mNeDoorPlateBtn.setOnClickListener(this);
        mTvNeList = (TextView) findViewById(Res.id(getActivity(), "tv_ne_list"));
        mTvNeDoorPlate = (TextView) findViewById(Res.id(getActivity(), "tv_ne_doorplate"));
        mTvNeCount = (TextView) findViewById(Res.id(getActivity(), "tv_ne_count"));
        mTvDoorPlateCount = (TextView) findViewById(Res.id(getActivity(), "tv_doorplat_count"));
        mTvBuildingNum = (TextView) findViewById(Res.id(getActivity(), "tv_buildingnum"));
        mBuildingSwitchLayout = (RelativeLayout) findViewById(Res.id(getActivity(), "ll_building_switch"));

        mListView = (LetterSectionsListView) findViewById(Res.id(getActivity(), "listview"));
        // Inflated with the list as parent only for layout params (not attached); the same bar is
        // given to the list and to the adapter, which rebuilds it in updateIndexBarView.
        mIndexBarView = (IndexBarView) LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_index_bar_view"), mListView, false);
        mListView.setIndexBarView(mIndexBarView);
        // 指定preview文本view
        mPreviewTextView = LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_sectionlistview_preview"), mListView, false);
        mListView.setPreviewView(mPreviewTextView);

        // footer
        mLoadingFooter = new LoadingFooter(getActivity());
        // Starts Idle; it changes to Loading and TheEnd only as the users request runs and
        // finishes.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        mListView.addFooterView(mLoadingFooter.getView());

        // The adapter keeps the list and index bar so updateIndexBarView can rebuild the letter
        // index after new data is set.
        mAdapter = new NeighborUserSectionAdapter(getActivity(), mListView, mIndexBarView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mNeighborUserItemClickListener);

        mGridView = (HeaderGridView) findViewById(Res.id(getActivity(), "gridview"));
        // Shares mNeighborApts with the fragment instead of copying it, which is how the posted
        // runnables in updateUI refresh the grid.
        mGridAdapter = new NeighborAptsAdapter(getActivity(), mNeighborApts);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(mAptItemClickListener);

        mTvBlankHint = (TextView) findViewById(Res.id(getActivity(), "tv_hint"));

        // These ids are resolved again in onClick and compared with the clicked view's id.
        findViewById(Res.id(getActivity(), "layout_activities_nearby")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "layout_public_uc_nearby")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "layout_ne_nearby")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "btn_building_switch")).setOnClickListener(this);

    }

    /**
     * If there is no current family, mCurrentBuilding and the building text keep their previous
     * values. Runs from onViewCreated and again on every network reconnect.
     */
    private void initData() {

        FamilyDTO family = EntityHelper.getCurrentFamilyDTO();
        if (family != null) {
            mCurrentBuilding = family.getBuildingName();
            mTvBuildingNum.setText(mCurrentBuilding);
        }
        // Renders whatever the caches already hold, before any network reply arrives; fresh data
        // comes later through the notifier.
        switchTab(mTab, true);
        // initData can run many times through the reconnect listener, so the old notifier is
        // unregistered first, leaving one registration.
        if(mNotifier != null) {
            mNotifier.unregister();
        }
        // register returns the notifier itself, and a change to either URI calls onContentDirty.
        mNotifier = new ChangeNotifier(getActivity(), new Uri[] {
                CacheProvider.CacheUri.NEIGHBOR_USER_MAP_DATA,
                CacheProvider.CacheUri.CONTENT_NEIGHBOR_APT
        }, this).register();

        // Both requests use the state set just above; listApartments sends mCurrentBuilding, which
        // may still be null if no family was found.
        listNeighborUsers();
        listApartments();
    }

    /***
     * 更新UI，是否需要重新加载数据，还是仅修改UI
     * */
    private void updateUI(final boolean needLoadData) {

        // Calls can come from posted and async callbacks after the fragment has detached or the
        // activity is closing; in that case nothing is done.
        if (!isAdded() || getActivity().isFinishing()) {
            return;
        }

        // With needLoadData false, only the view visibility is recomputed from the counts the
        // adapters already have.
        if (needLoadData) {

            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {

                // Both fields are set when the task object is created on the calling thread.
                // apartmentCount is written in the background and read later by the posted
                // runnable.
                final boolean isMemberActive = EntityHelper.isCurrentMemberActive();
                int apartmentCount = 0;

                @Override
                protected Object doInBackground(Object abstractActivity,
                                                Object... params) {

                    // The member-active flag decides between loading both sections from cache and
                    // clearing both.
                    if(isMemberActive) {
                        // 获取邻居
                        synchronized (IndexOfDiscoveryFragment.this) {

                            // The key combines the family type code with the entity context id,
                            // the same pair listNeighborUsers sends as type and id.
                            int cacheKey = NeighborUser.cacheKeyGenerator(ParamType.FAMILY.getCode(), EntityHelper.getEntityContextId());
                            // The cache is read off the UI thread. The adapter data is then
                            // replaced and notifyDataSetChanged called through the handler, because
                            // the list may only see its data change on the main thread.
                            final Map<String, ArrayList<NeighborUser>> users = NeighborUsersMapCache.getData(IndexOfDiscoveryFragment.this.getActivity(), cacheKey);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the fragment may detach between the
                                    // post and the run.
                                    if (isAdded()) {
                                        mAdapter.setData(users);
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.updateIndexBarView();
                                        // Scrolls to the top only when there is at least one item,
                                        // so an empty list is left alone.
                                        if (mAdapter.getCount() > 0) {
                                            mListView.setSelection(0);
                                        }
                                        ELog.e(TAG, "neighbor user list count : " + mAdapter.getCount());
                                        // The count text is formatted from the adapter's getCount,
                                        // so it matches what the adapter reports after setData.
                                        mTvNeCount.setText(String.format(getString(Res.string(IndexOfDiscoveryFragment.this.getActivity(), "total_count")), mAdapter.getCount()));
                                        // Visibility must be recomputed after the data changes so
                                        // an empty or filled list shows or hides the blank hint
                                        // correctly.
                                        changeNeighborLayoutStatus();
                                    }
                                }
                            });
                        }

                        // 获取门牌
                        synchronized (mNeighborApts) {
                            // The entry is read for the current community and the building held
                            // right now, so after a building switch this shows that building's
                            // cached apartments, if any.
                            ListApartmentByBuildingNameCommandResponse aptsResponse = NeighborAptCache.get(IndexOfDiscoveryFragment.this.getActivity(),
                                    EntityHelper.getCurrentCommunityId(),
                                    mCurrentBuilding);
                            // The grid's list is replaced whole on the main thread, so a missing
                            // cache entry or a zero living count leaves the grid empty rather than
                            // showing the previous building's doors.
                            final ArrayList<ApartmentDTO> apts = new ArrayList<>();

                            if (aptsResponse != null) {
                                // aptsResponse不为null时门牌数量仍可能为0，应通过apartmentLivingCount判断
                                if (aptsResponse.getApartmentLivingCount() > 0) {
                                    // Example: living count 3 with a list of 10 entries adds all
                                    // 10 and sets apartmentCount to 10, the list size rather than
                                    // the living count.
                                    apts.addAll(aptsResponse.getApartmentList());
                                    // With no cache entry or a living count of 0, apartmentCount
                                    // keeps its initial 0 and the grid is cleared.
                                    apartmentCount = apts.size();
                                }
                            }

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        // Clearing and refilling on the main thread keeps the
                                        // shared list and the adapter's view of it in step.
                                        mNeighborApts.clear();
                                        mNeighborApts.addAll(apts);
                                        mGridAdapter.notifyDataSetChanged();
                                        mTvDoorPlateCount.setText(String.format(getString(Res.string(IndexOfDiscoveryFragment.this.getActivity(), "total_count")), apartmentCount));
                                        changeNeighborLayoutStatus();
                                    }
                                }
                            });
                        }
                    } else {
                        // 审核失败等非活跃状态的清空
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Same attachment check as above; both sections are emptied and
                                // both counts set to 0.
                                if (isAdded()) {
                                    // Passing null clears the adapter's data, and the index bar is
                                    // rebuilt after it.
                                    mAdapter.setData(null);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.updateIndexBarView();
                                    mTvNeCount.setText(String.format(getString(Res.string(IndexOfDiscoveryFragment.this.getActivity(), "total_count")), 0));

                                    mNeighborApts.clear();
                                    mGridAdapter.notifyDataSetChanged();
                                    mTvDoorPlateCount.setText(String.format(getString(Res.string(IndexOfDiscoveryFragment.this.getActivity(), "total_count")), 0));
                                    changeNeighborLayoutStatus();
                                }
                            }
                        });
                    }

                    return null;
                }
            });
        } else {
            // No cache read here; only the tab's visible view is chosen again.
            changeNeighborLayoutStatus();
        }
    }

    /**
     * Shows exactly one of the list, the grid or the blank hint for the current tab, based on the
     * adapter counts. Public and called after every data change and tab switch.
     */
    public void changeNeighborLayoutStatus() {

        switch (mTab) {
            case USERS:
                mGridView.setVisibility(View.GONE);
                if (mAdapter.getCount() == 0) {
                    mListView.setVisibility(View.GONE);
                    mTvBlankHint.setVisibility(View.VISIBLE);
                    // When Utils.isNullString judges the stored error text empty, the default
                    // blank_neighbor string is shown instead.
                    mTvBlankHint.setText(Utils.isNullString(mNeighborUserHint) ? getString(Res.string(getActivity(), "blank_neighbor")) : mNeighborUserHint);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mTvBlankHint.setVisibility(View.GONE);
                }
                break;
            case APT:
                mListView.setVisibility(View.GONE);
                if (mGridAdapter.getCount() == 0) {
                    mGridView.setVisibility(View.GONE);
                    // An empty apartment grid shows the hint view with no text.
                    mTvBlankHint.setText("");
                    mTvBlankHint.setVisibility(View.VISIBLE);
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    mTvBlankHint.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click, because resource ids are only known at run time
        // through Res.
        final int LAYOUT_ACTIVITIES_NEARBY_ID = Res.id(getActivity(), "layout_activities_nearby");
        final int LAYOUT_PUBLIC_UC_NEARBY_ID = Res.id(getActivity(), "layout_public_uc_nearby");
        final int LAYOUT_NE_NEARBY_ID = Res.id(getActivity(), "layout_ne_nearby");
        final int LAYOUT_NE_LIST_ID = Res.id(getActivity(), "layout_ne_list");
        final int LAYOUT_NE_DOORPLATE_ID = Res.id(getActivity(), "layout_ne_doorplate");
        final int BTN_BUILDING_SWITCH_ID = Res.id(getActivity(), "btn_building_switch");
        if (v.getId() == LAYOUT_ACTIVITIES_NEARBY_ID) {
            // 点击附近活动列表
            NearByActivitiesActivity.actionActivity(getActivity());
        } else if (v.getId() == LAYOUT_PUBLIC_UC_NEARBY_ID) {
            // 点击"附近组织"
            NearbyGroupsFragment.actionActivity(getActivity());
        } else if (v.getId() == LAYOUT_NE_NEARBY_ID) {
            // 点击“附近邻居”
            if(accessVerify()) {
                // Nearby neighbors and the doorplate tab both need accessVerify to pass; the other
                // entries open without the check.
                NearbyNeighborsFragment.actionActivity(getActivity());
            }
        } else if (v.getId() == LAYOUT_NE_LIST_ID) {
            // 点击“邻居”
            switchTab(TAB.USERS, false);
        } else if (v.getId() == LAYOUT_NE_DOORPLATE_ID) {
            // 点击“门牌”
            if(accessVerify()) {
                // No reload here; the tab switch only changes the buttons and visibility.
                switchTab(TAB.APT, false);
            }
        } else if (v.getId() == BTN_BUILDING_SWITCH_ID) {
            // 楼栋切换
            startActivityForResult(SwitchBuildingFragment.buildIntent(getActivity(), mCurrentBuilding), REQUEST_CODE_SWITCH_BUILDING);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request code, when the result is not OK or data is null there is no break, so
        // control falls through to default and super.onActivityResult.
        switch (requestCode) {
            case REQUEST_CODE_SWITCH_BUILDING:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    String buildingNum = data.getStringExtra("key_buildingNum");
                    // An empty building name leaves the building unchanged, but the case still
                    // ends at the break.
                    if(!TextUtils.isEmpty(buildingNum)) {
                        mCurrentBuilding = buildingNum;
                        mTvBuildingNum.setText(mCurrentBuilding);
                        // Only the apartment request is sent again, since the neighbor users do
                        // not depend on the building; the grid refreshes when the reply reaches
                        // the cache.
                        listApartments();
                    }
                    break;
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 切换Tab
     * @param needLoadData 是否需要重新加载数据
     * */
    private void switchTab(TAB tab, boolean needLoadData) {
        // Guards against calls after detach, since the color lookups need the activity and
        // resources.
        if (!isAdded()) {
            return;
        }
        // Stored before the switch and updateUI, because changeNeighborLayoutStatus reads mTab to
        // choose the visible view.
        mTab = tab;
        switch (tab) {
            case USERS:
                // The selected tab's button is disabled so it cannot be clicked again, and the
                // other is enabled.
                mNeListBtn.setEnabled(false);
                mNeDoorPlateBtn.setEnabled(true);
                mTvNeList.setTextColor(getResources().getColor(Res.color(getActivity(), "text_nelist_selected")));
                mTvNeDoorPlate.setTextColor(getResources().getColor(android.R.color.black));
                mBuildingSwitchLayout.setVisibility(View.GONE); // 楼栋切换隐藏
                break;
            case APT:
                mNeListBtn.setEnabled(true);
                mNeDoorPlateBtn.setEnabled(false);
                mTvNeList.setTextColor(getResources().getColor(android.R.color.black));
                mTvNeDoorPlate.setTextColor(getResources().getColor(Res.color(getActivity(), "text_nelist_selected")));
                mBuildingSwitchLayout.setVisibility(View.VISIBLE); // 楼栋切换显示
                break;
        }
        // Passes the reload flag through, so only initData and onContentDirty re-read the caches
        // through this path.
        updateUI(needLoadData);
    }

    private boolean accessVerify() {
        // Returns true when AccessController allows SERVICE access for this activity; callers skip
        // the action otherwise.
        return AccessController.verify(getActivity(), Access.SERVICE);
    }

    // 获取邻居用户
    private void listNeighborUsers() {
        // The family id is the entity context id; updateUI builds its cache key from the same id.
        long familyId = EntityHelper.getEntityContextId();
        // Reset so an earlier error text is not shown while this new request is pending or after
        // it succeeds.
        mNeighborUserHint = "";
        ListNeighborUsersCommand cmd = new ListNeighborUsersCommand();
        cmd.setType(ParamType.FAMILY.getCode());
        cmd.setId(familyId);
        ListNeighborUsersRequest request = new ListNeighborUsersRequest(getActivity(), cmd);
        request.setId(REST_LIST_NEIGHBOR_USERS);
        request.setRestCallback(this);
        // The callbacks below receive this request's id through setRestCallback(this).
        executeRequest(request.call());
    }

    // 获取门牌
    private void listApartments() {

        // Community and building are taken now, so the reply carries them in its command even if
        // the building changes before it returns.
        ListApartmentByBuildingNameCommand cmd = new ListApartmentByBuildingNameCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setBuildingName(mCurrentBuilding);
        ListApartmentsByBuildingNameRequest request = new ListApartmentsByBuildingNameRequest(getActivity(), cmd);
        request.setId(REST_LIST_NEIGHBOR_APARTMENTS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(final RestRequestBase request, RestResponseBase response) {

        // Returns true when both request and response are present, even for an id not listed in
        // the switch.
        boolean handled = false;
        if (request != null && response != null) {
            switch (request.getId()) {
                case REST_LIST_NEIGHBOR_USERS:
                    // The cast assumes the response class matches the request id.
                    final ListNeighborUsersCommandResponse userRes = ((ListNeighborUsersRestResponse) response).getResponse();
                    // The cache is written on a background task and no view is touched here; the
                    // display is redrawn from the caches by updateUI, which onContentDirty runs
                    // when a watched cache URI changes.
                    ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {

                                                    @Override
                                                    protected Object doInBackground(Object abstractActivity, Object... params) {

                                                        if (request.getCommand() != null) {
                                                            // The id comes from the request's own command, so
                                                            // the reply is stored under the family it was asked
                                                            // for, not the current context.
                                                            long familyId = ((ListNeighborUsersCommand) request.getCommand()).getId();
                                                            // A null payload leaves the cached users unchanged.
                                                            if (userRes != null) {
                                                                NeighborUsersCache.update(IndexOfDiscoveryFragment.this.getActivity(),
                                                                        ParamType.FAMILY.getCode(), familyId, userRes.getNeighborUserList());
                                                            }
                                                        }
                                                        return null;
                                                    }
                                                }
                    );

                    break;

                case REST_LIST_NEIGHBOR_APARTMENTS:
                    final ListApartmentByBuildingNameCommandResponse aptRes = ((ListApartmentsByBuildingNameRestResponse) response).getResponse();
                    ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
                                                    @Override
                                                    protected Object doInBackground(
                                                            Object abstractActivity, Object... params) {
                                                        if (request.getCommand() != null) {
                                                            // A null aptRes is passed to the cache update as it
                                                            // is.
                                                            long communityId = ((ListApartmentByBuildingNameCommand) request.getCommand()).getCommunityId();
                                                            // The cache key uses the command's community and
                                                            // building, so a late reply is cached under its own
                                                            // building.
                                                            String buildingName = ((ListApartmentByBuildingNameCommand) request.getCommand()).getBuildingName();
                                                            NeighborAptCache.update(IndexOfDiscoveryFragment.this.getActivity(), communityId, buildingName, aptRes);
                                                        }
                                                        return null;
                                                    }
                                                }
                    );
                    break;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onRestError(RestRequestBase request, final int errCode, final String errDesc) {

        if (request != null) {
            switch (request.getId()) {
                case REST_LIST_NEIGHBOR_USERS:
                    // 成员还待激活等
                    if(errCode == 506 || errCode == 10002) {
                        // For these two codes, the error text becomes the hint, the hint is shown,
                        // the tab is forced to USERS and the cached users for that family are
                        // replaced by null. Any other code only clears the adapter, leaving the
                        // hint text and visibility as they were.
                        mNeighborUserHint = errDesc;
                        mListView.setVisibility(View.GONE);
                        mTvBlankHint.setVisibility(View.VISIBLE);
                        mTvBlankHint.setText(mNeighborUserHint);
                        // With needLoadData false this recomputes visibility from the adapter
                        // count, so the hint set above stays up only while the adapter is empty.
                        switchTab(TAB.USERS, false); // 强制切换到邻居列表
                        if(request.getCommand() != null) {
                            long familyId = ((ListNeighborUsersCommand) request.getCommand()).getId();
                            NeighborUsersCache.update(getActivity(), ParamType.FAMILY.getCode(), familyId, null);
                        }
                    } else {
                        // The adapter is emptied and the index bar rebuilt, but mNeighborUserHint
                        // stays "".
                        mAdapter.setData(null);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.updateIndexBarView();
                    }
                    break;
                case REST_LIST_NEIGHBOR_APARTMENTS:
                    // Apartment errors leave the grid and cache untouched.
                    break;
            }
        }
        // Every error is reported as handled, whatever the request.
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request,
            RestRequestBase.RestState state) {
        // Each if has no braces and governs only the next line; the footer shows Loading while the
        // users request runs and TheEnd on DONE or QUIT.
        switch (state) {
            case RUNNING:
                if(request != null && request.getId() == REST_LIST_NEIGHBOR_USERS)
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case DONE:
            case QUIT:
                if(request != null && request.getId() == REST_LIST_NEIGHBOR_USERS)
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                break;
        }
    }

    @Override
    public void onContextChanged() {
        // The work is moved onto the UI thread with runOnUiThread, since it touches views.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FamilyDTO family = EntityHelper.getCurrentFamilyDTO();
                    if (family != null) {
                        mCurrentBuilding = family.getBuildingName();
                        mTvBuildingNum.setText(mCurrentBuilding);
                    }
                    // Calls updateUI directly rather than switchTab, so the tab buttons keep their
                    // state while both sections reload from cache and both requests are sent
                    // again.
                    updateUI(true);
                    listNeighborUsers();
                    listApartments();
                }
            });
        }
    }

    /**
     * Either watched URI reloads both sections, keeping the current tab.
     */
    @Override
    public void onContentDirty(Uri uri) {
        // 重新显示
        switchTab(mTab, true);
    }

    /**
     * Opens the profile of the tapped neighbor by user id.
     */
    private AdapterView.OnItemClickListener mNeighborUserItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The footer position yields a null item, so tapping the footer does nothing.
            if (mListView.getItemAtPosition(position) != null) {
                NeighborUserDTO user = (NeighborUserDTO) mListView
                        .getItemAtPosition(position);
                if (user != null) {
                    UserInfoFragment.actionActivity(getActivity(),
                            user.getUserId());
                }
            }
        }
    };

    /**
     * Opens a knock dialog or a conversation for the tapped apartment, depending on whether it has
     * a family.
     */
    private AdapterView.OnItemClickListener mAptItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ApartmentDTO apt = (ApartmentDTO) mGridView.getItemAtPosition(position);
            if (apt != null) {
                // Example: community "Garden", building text "B3" and apartment "1201" give the
                // address "GardenB3 - 1201". With no address id, nothing happens.
                if (apt.getFamilyId() == null) {// 未认证
                    // 敲门
                    if(apt.getAddressId() != null) {
                        String address = EntityHelper.getCurrentCommunityName() + mTvBuildingNum.getText().toString() + " - " + apt.getApartmentName();
                        new KnockDialog(getActivity(), address, apt.getAddressId()).show();
                    }
                } else {
                    // 已认证
                    Entity entity = EntityCache.get(getActivity(), EntityType.MEMBER.getCode(), apt.getFamilyId());
                    // Whether the family id is found in EntityCache as a MEMBER chooses the second
                    // argument to actionConversation, 2 when found and 6 otherwise.
                    if (entity != null) {
                        // 邻居详情，更新最近联系人
                        ConversationActivity.actionConversation(getActivity(), 2, apt.getFamilyId().longValue());
                    } else {
                        // other member, 更新最近联系人
                        ConversationActivity.actionConversation(getActivity(), 6, apt.getFamilyId().longValue());
                    }
                }
            }
        }
    };

    /**
     * On reconnect, initData runs again, re-registering the notifier and resending both requests;
     * a disconnect is ignored.
     */
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {

        @Override
        public void onStateChange(boolean connected) {
            if (connected) {
                initData();
            }
        }
    };
}
