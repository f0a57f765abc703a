/*
 * Shows the app categories of a launch pad item group and location as a refreshable list of
 * blocks, with a menu switch into a manage mode. onCreate reads the routed extras, builds the
 * views and sends one request, and refresh, retry and the first load all go through
 * loadDataFromRemote. The response is turned into AppCategoryBlock objects on a background task
 * and copied into mDatas, the list the adapter was built with. After that the menu is enabled and
 * prepared again. The manage mode lives in the adapter, and the menu items, the adapter's listener
 * and the back key all switch it through updateMenuByManageStatus.
 */
package com.taltevo.android.modual.business.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.modual.business.adapter.AppCategoryBlockAdapter;
import com.taltevo.android.modual.business.modual.AppCategoryBlock;
import com.taltevo.android.modual.business.rest.GetAllCategryItemsBySceneRequest;
import com.taltevo.android.modual.launchpad.LaunchPadLayoutUtils;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.widget.decorator.DividerItemDecoration;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.CategryItemDTO;
import com.taltevo.rest.ui.launchpad.GetLaunchPadItemsBySceneCommand;
import com.taltevo.rest.ui.launchpad.LaunchpadGetAllCategryItemsBySceneRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The three string params are the intent extras read back in parseArguments and initViews.
 */
@Router(value = {"launcher/app-store"}, stringParams = {"itemLocation", "itemGroup", "displayName"})
public class AppManagementActivity extends BaseFragmentActivity implements RestCallback, UiSceneView.OnUiSceneRetryListener, AppCategoryBlockAdapter.OnManageListener, SwipeRefreshLayout.OnRefreshListener {

    // Tags the request so onRestComplete can route its response.
    private static final int REST_ID_GET_ALL_CATEGORY_ITEMS = 1;
    private static final String KEY_ACTION_DATA = "action_data";

    private FrameLayout mTopLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UiSceneView mUiSceneView;
    private MenuItem mMenuManage, mMenuComplete;
    private String mItemGroup, mItemLocation;
    private RecyclerView mRecyclerView;
    AppCategoryBlockAdapter mAdapter;
    private DividerItemDecoration mDividerItemDecoration;
    // The adapter is built with this same list object, so it is only cleared and refilled, never
    // replaced.
    List<AppCategoryBlock> mDatas = new ArrayList<>();
    // Stays false until the first response is applied, so no menu is shown before data exists.
    boolean mMenuEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_management);

        // Must run before loadDataFromRemote, because the request command carries the group and
        // location.
        parseArguments();

        initViews();
        initListeners();
        loadDataFromRemote();
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves manage mode, and a second press closes the screen.
        if (mAdapter.ismanageEnable()) {
            mAdapter.setManageEnable(false);
            updateMenuByManageStatus(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on every prepare, so invalidateOptionsMenu after a load
        // inflates it afresh.
        menu.clear();
        if(!mMenuEnable)
            return super.onPrepareOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_manage, menu);
        // These items stay null until the menu is inflated, and updateMenuByManageStatus needs
        // them to be set.
        mMenuManage = menu.findItem(R.id.menu_manage);
        mMenuComplete = menu.findItem(R.id.menu_complete);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_manage) {
            updateMenuByManageStatus(true);
            return true;
        } else if (id == R.id.menu_complete) {
            updateMenuByManageStatus(false);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemMildSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Tells the launch pad for this group and location to update when the screen closes, since
        // apps may have been managed here.
        LaunchPadLayoutUtils.notifyUpdateLaunchPad(this, mItemGroup, mItemLocation);
        super.onDestroy();
    }

    private void parseArguments() {
        mItemGroup = getIntent().getStringExtra("itemGroup");
        mItemLocation = getIntent().getStringExtra("itemLocation");
    }

    private void initViews() {
        String title = getIntent().getStringExtra("displayName");
        if (!Utils.isNullString(title)) {
            setTitle(title);
        }
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        mAdapter = new AppCategoryBlockAdapter(this, mDatas);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds transparent gaps between the category blocks, with their height taken from the
        // divider_module_default dimension.
        mDividerItemDecoration = new DividerItemDecoration(this, 1, new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        mDividerItemDecoration.setHeight(getResources().getDimensionPixelOffset(R.dimen.divider_module_default));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // The scene view wraps the swipe layout and is placed inside the top layout, so loading
        // and failure states can cover the list.
        mUiSceneView = new UiSceneView(this, mSwipeRefreshLayout);
        mTopLayout.addView(mUiSceneView.getView());

        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);

    }

    // Keeps the menu and the adapter in step: only one of manage and complete is visible, and the
    // adapter's mode matches it.
    private void updateMenuByManageStatus(boolean manage) {
        if (manage) {
            mMenuManage.setVisible(false);
            mMenuComplete.setVisible(true);
            mAdapter.setManageEnable(true);
        } else {
            mMenuManage.setVisible(true);
            mMenuComplete.setVisible(false);
            mAdapter.setManageEnable(false);
        }
    }

    private void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUiSceneView.setOnRetryListener(this);
        mAdapter.setOnManageListener(this);
    }

    private void loadDataFromRemote() {
        GetLaunchPadItemsBySceneCommand cmd = new GetLaunchPadItemsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setItemGroup(mItemGroup);
        cmd.setItemLocation(mItemLocation);

        GetAllCategryItemsBySceneRequest getAllCategryItemsBySceneRequest = new GetAllCategryItemsBySceneRequest(this, cmd);
        getAllCategryItemsBySceneRequest.setId(REST_ID_GET_ALL_CATEGORY_ITEMS);
        getAllCategryItemsBySceneRequest.setRestCallback(this);
        // Each call sends a new request, so a pull to refresh or a retry simply repeats the first
        // load.
        executeRequest(getAllCategryItemsBySceneRequest.call());
    }

    @Override
    public void onRefresh() {
        loadDataFromRemote();
    }

    @Override
    public void onUiSceneRetry() {
        loadDataFromRemote();
    }

    @Override
    public void onManage(boolean manage) {
        updateMenuByManageStatus(manage);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_ID_GET_ALL_CATEGORY_ITEMS:
                onGetAllCategryItemsBySceneResponse((LaunchpadGetAllCategryItemsBySceneRestResponse) response);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Nothing is handled here, and the screen reacts only to the state changes below.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                break;
            case DONE:
                // Both end states stop the refresh spinner, and QUIT also switches the scene view
                // to its failed state.
                mSwipeRefreshLayout.setRefreshing(false);
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case QUIT:
                mSwipeRefreshLayout.setRefreshing(false);
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
        }
    }

    private void onGetAllCategryItemsBySceneResponse(final LaunchpadGetAllCategryItemsBySceneRestResponse response) {
        // Converting the DTOs runs off the main thread, and the adapter is changed only in
        // onPostExecute.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, List<AppCategoryBlock>, Object>(this) {

            @Override
            protected List<AppCategoryBlock> doInBackground(Object o, Object... params) {
                List<AppCategoryBlock> list = new ArrayList<>();
                List<CategryItemDTO> lists = response.getResponse();
                // A null response list gives an empty block list, which clears the screen rather
                // than keeping old data.
                if (lists != null) {
                    for (CategryItemDTO categryItemDTO : lists) {
                        list.add(new AppCategoryBlock(categryItemDTO));
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(Object o, List<AppCategoryBlock> list) {
                super.onPostExecute(o, list);
                mDatas.clear();
                mDatas.addAll(list);
                // New data always arrives outside manage mode, whatever mode was active before the
                // refresh.
                mAdapter.setManageEnable(false);
                mAdapter.notifyDataSetChanged();
                mMenuEnable = true;
                // Makes onPrepareOptionsMenu run again, and now that mMenuEnable is true it
                // inflates the manage menu.
                invalidateOptionsMenu();
            }
        });
    }
}
