/*
 * Shows a paged list of enterprise apply entries for the current user in the current community. It
 * uses a loading footer, a scene view for the loading, empty and failed states, and a tap-through
 * to a detail screen. onCreate builds the views and sends the first request. listApplyEntries
 * sends a command carrying mNextPageAnchor, and onRestComplete either replaces the list or appends
 * to it, depending on whether that anchor was null. Dragging to the bottom fetches the next page,
 * the retry action resends the current anchor, and a RefreshRecordsEvent resets the anchor and
 * reloads from the first page.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.enterprisesettled.adapter.ShowingsRecordAdapter;
import com.taltevo.android.vendor.modual.enterprisesettled.event.RefreshRecordsEvent;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ListEnterpriseApplyEntryRequest;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ListEnterpriseApplyEntryRestResponse;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryDTO;
import com.taltevo.rest.techpark.expansion.LeaseIssuerType;
import com.taltevo.rest.techpark.expansion.ListEnterpriseApplyEntryCommand;
import com.taltevo.rest.techpark.expansion.ListEnterpriseApplyEntryResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowingsRecordActivity extends BaseFragmentActivity implements RestCallback, AbsListView.OnScrollListener, UiSceneView.OnUiSceneRetryListener {

    private FrameLayout mRootContainer;
    private LinearLayout mContentContainer;
    private UiSceneView mUiSceneView;
    private ListView mListView;

    /**
     * Holds every entry loaded so far; it is cleared on a first-page result or a refresh event and
     * appended to for each later page, with notifyDataSetChanged after each change.
     */
    private List<EnterpriseApplyEntryDTO> applyEntrys = new ArrayList<>();
    private ShowingsRecordAdapter mAdapter;
    private LoadingFooter mLoadingFooter;
    /**
     * Anchor returned by the server for the next page; null makes the next request fetch the first
     * page, which onRestComplete then treats as a refresh.
     */
    private Long mNextPageAnchor;
    /**
     * True only while a touch drag is in progress, so layout-driven onScroll calls never start a
     * page load.
     */
    private boolean isUserOperation;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, ShowingsRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showings_record);

        // The guard keeps a second register call from failing if this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRootContainer = (FrameLayout) findViewById(R.id.root_container);
        mContentContainer = (LinearLayout) findViewById(R.id.content_container);
        mListView = (ListView) findViewById(R.id.list_view);

        mUiSceneView = new UiSceneView(this, mContentContainer);
        mUiSceneView.setEmptyMsg(R.string.empty_hint_text);
        mRootContainer.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);

        mAdapter = new ShowingsRecordAdapter(applyEntrys);
        mLoadingFooter = new LoadingFooter(this);
        // The footer is passed as not selectable, so taps on it never reach the item click
        // listener and every clickable position maps to an entry.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnterpriseApplyEntryDTO applyEntry = (EnterpriseApplyEntryDTO) parent.getItemAtPosition(position);
                // The entry is handed to the detail screen as a JSON string rather than as the
                // object.
                String json = GsonHelper.toJson(applyEntry);
                ShowingsRecordDetailActivity.actionActivity(ShowingsRecordActivity.this, json);
            }
        });
        mListView.setOnScrollListener(this);
        mUiSceneView.setOnRetryListener(this);

        listApplyEntries();
    }

    private void listApplyEntries() {
        ListEnterpriseApplyEntryCommand cmd = new ListEnterpriseApplyEntryCommand();
        // This same field is read back from request.getCommand() in onRestComplete to decide
        // between refresh and append.
        cmd.setPageAnchor(mNextPageAnchor);
        cmd.setNamespaceId(999999);
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setIssuerType(LeaseIssuerType.NORMAL_USER.getCode());
        cmd.setLeaseIssuerId(UserCacheSupport.get(this).getId());

        ListEnterpriseApplyEntryRequest request = new ListEnterpriseApplyEntryRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ListEnterpriseApplyEntryCommand cmd = (ListEnterpriseApplyEntryCommand) request.getCommand();
        // For example, the first load sends a null anchor and the list is cleared; the next load
        // sends the anchor from the previous response and its entries are appended.
        boolean isRefresh = cmd.getPageAnchor() == null;

        if (isRefresh) {
            applyEntrys.clear();
            mAdapter.notifyDataSetChanged();
        }

        ListEnterpriseApplyEntryResponse cmdResponse = ((ListEnterpriseApplyEntryRestResponse)response).getResponse();
        // On an empty page the stored anchor and the footer state are left as they were.
        if (CollectionUtils.isNotEmpty(cmdResponse.getEntrys())) {
            applyEntrys.addAll(cmdResponse.getEntrys());
            mAdapter.notifyDataSetChanged();

            mNextPageAnchor = cmdResponse.getNextPageAnchor();
            if (mNextPageAnchor != null) {
                mLoadingFooter.setState(LoadingFooter.State.Idle);
            } else {
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            }
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
        // The empty state appears only when a first-page load ends with no entries; an empty later
        // page keeps the existing rows on screen.
        if (isRefresh && CollectionUtils.isEmpty(applyEntrys)) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // onScroll checks for this Loading state, so no second request is sent while one
                // is running.
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
            case DONE:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only user-initiated scrolling triggers loading of the next page
        switch (scrollState) {
            // A fling is not handled here, so a fling that follows a drag keeps the flag true and
            // can still load the next page.
            case SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isUserOperation) {
            return;
        }

        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return ;
        }

        if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }

        // totalItemCount includes the footer. With 10 entries plus the footer, the total is 11;
        // first visible 5 with 6 visible gives 11 >= 11, 11 is not the footer-only count of 1, and
        // the adapter holds 10 entries, so the next page loads. With no entries, the total equals
        // the footer count and nothing loads.
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != 0
                && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
                && mAdapter.getCount() > 0) {

            listApplyEntries();
        }
    }

    @Override
    public void onUiSceneRetry() {
        // Retry resends the current anchor, so a failed first load retries page one and a failed
        // later page retries that same page.
        listApplyEntries();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because the handler changes the adapter's data and starts a
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRecordsEvent(RefreshRecordsEvent event) {
        if (event == null)
            return;

        if (isFinishing())
            return;

        // Clearing the anchor makes the next response count as a refresh, and clearing the rows
        // now keeps stale entries off screen while the request runs.
        mNextPageAnchor = null;
        applyEntrys.clear();
        mAdapter.notifyDataSetChanged();
        listApplyEntries();
    }
}
