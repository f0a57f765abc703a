/*
 * Shows the hotlines of one subject, which arrives as JSON in the fragment arguments.
 * onViewCreated parses the subject, then either shows the empty scene or sets up the adapter and
 * sends the first request. loadData asks for the current community's hotlines for the subject's
 * service type, and swipe refresh, retry and scrolling to the bottom all go through it. The
 * request callbacks move the loading footer, the refresh spinner and the scene view between
 * states. emptyCheck then shows either the list or the empty scene, and the footer's Loading state
 * stops duplicate requests.
 */
package com.taltevo.android.modual.hotlines.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.hotlines.adapter.HotlinesAdapter;
import com.taltevo.android.rest.hotline.GetHotlineListRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.servicehotline.GetHotlineListCommand;
import com.taltevo.rest.servicehotline.GetHotlineListResponse;
import com.taltevo.rest.servicehotline.GetHotlineListRestResponse;
import com.taltevo.rest.servicehotline.HotlineDTO;
import com.taltevo.rest.servicehotline.HotlineSubject;
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.ArrayList;
import java.util.List;

public class HotlinesFragment extends BaseFragment implements AbsListView.OnScrollListener,
        RestCallback, UiSceneView.OnUiSceneRetryListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key for the subject, stored as a JSON string by buildFragement and read back by
     * parseArguments.
     */
    private static String KEY_SUBJECT = "subject";

    private FrameLayout mTopLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UiSceneView mUiSceneView;
    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    /**
     * True only between a touch scroll and the next idle state, and left unchanged during a fling,
     * so scroll callbacks with no finger on the list never start a load.
     */
    private boolean isUserOperation = false;
    //获取服务热线参数
    private HotlineSubject mHotlineSubject;

    private HotlinesAdapter mAdapter;
    /**
     * The same list instance handed to the adapter; responses refill it in place with clear and
     * addAll instead of replacing it.
     */
    private List<HotlineDTO> mHotlines = new ArrayList<>();

    /**
     * 跳转到企业服务热线界面
     *
     * @param context
     */
    public static void actionActivity(Context context) {
        // Opens the screen through FragmentLaunch, which receives this fragment's class name under
        // the "fragmentName" extra.
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragmentName", HotlinesFragment.class.getName());
        context.startActivity(intent);
    }

    public static void actionActivity(Context context, String displayName) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragmentName", HotlinesFragment.class.getName());
        // Same as the one-argument form, with a "displayName" extra added.
        intent.putExtra("displayName", displayName);
        context.startActivity(intent);
    }

    public static HotlinesFragment buildFragement(HotlineSubject hotlineSubject) {
        HotlinesFragment fragment = new HotlinesFragment();
        Bundle bundle = new Bundle();
        // The subject goes in as a Gson JSON string rather than as an object, and parseArguments
        // turns it back into a HotlineSubject.
        bundle.putString(KEY_SUBJECT, GsonHelper.toJson(hotlineSubject));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotlines, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsing comes first because the subject decides the branch below. Views must exist
        // before listeners are attached, and initData must run before loadData, because loadData
        // reads the footer that initData creates.
        parseArguments();
        initViews();
        initListeners();
        if (mHotlineSubject == null) {
            // No subject means no adapter, footer or request; only the empty scene is shown.
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        }else {
            initData();
            loadData();
        }
    }


    private void initViews() {
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        mListView = (ListView) findViewById(R.id.listview);
        // The scene view takes the refresh layout and is attached to the top layout, so it can
        // show empty, failed or success states in place of the content.
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setEmptyMsg(R.string.enterprise_hotlines_not_uploaded);
        mUiSceneView.attachTo(mTopLayout);
    }

    private void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUiSceneView.setOnRetryListener(this);
    }

    private void parseArguments() {
        String json = getArguments().getString(KEY_SUBJECT);
        // Missing or blank JSON, as judged by Utils.isNullString, leaves mHotlineSubject null, and
        // onViewCreated then shows the empty scene.
        if (Utils.isNullString(json)) {
            return;
        }
        mHotlineSubject = GsonHelper.fromJson(json, HotlineSubject.class);
    }


    private void initData() {
        // The subject's layout type is handed to the adapter together with the shared hotline
        // list.
        mAdapter = new HotlinesAdapter(getActivity(), mHotlines, mHotlineSubject.getLayoutType());
        // Each notifyDataSetChanged on the adapter now runs emptyCheck through this observer.
        mAdapter.registerDataSetObserver(dataSetObserver);

        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter and is not selectable. It counts in
        // totalItemCount, which onScroll checks with getFooterViewsCount.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
    }

    private void loadData() {
        // While a request is running, the footer is Loading, so refresh, retry and scroll calls
        // made in that window do nothing.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }

        GetHotlineListCommand command = new GetHotlineListCommand();
        // The request is always for the current community; the service type is only set when a
        // subject was parsed.
        command.setOwnerType(UserCurrentEntityType.COMMUNITY.getCode());
        command.setOwnerId(EntityHelper.getCurrentCommunityId());
        if (mHotlineSubject != null) {
            command.setServiceType(this.mHotlineSubject.getServiceType());
        }
        GetHotlineListRequest request = new GetHotlineListRequest(getActivity(), command);
        request.setRestCallback(this);
        // The callbacks go to this fragment, through onRestStateChanged, onRestComplete and
        // onRestError.
        executeRequest(request.call());
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
            default:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a finger-driven scroll can start a load, so scroll callbacks from layout or data
        // changes are ignored.
        if (!isUserOperation) {
            return;
        }

        if (mLoadingFooter.getState() == LoadingFooter.State.Loading
                || mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }

        // Continue only at the bottom. With first 5, visible 6 and total 12, 11 < 12 returns; with
        // 7 visible, 12 is not below 12, so the checks go on.
        if ((firstVisibleItem + visibleItemCount) < totalItemCount) {
            return;
        }

        if (totalItemCount == 0) {
            return;
        }

        // 列表中只有头部和底部视图，没有数据项
        if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
            // For example, with no headers and one footer, a total of 1 means only the footer is
            // in the list, so nothing is loaded.
            return;
        }

        if (mAdapter.getCount() <= 0) {
            return;
        }

        loadData();
    }

    @Override
    public void onDestroy() {
        if (null != mAdapter) {
            // The adapter exists only if initData ran, which skips when the subject is missing;
            // hence the null check before unregistering.
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        super.onDestroy();
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The footer leaves Loading before notifyDataSetChanged, so the emptyCheck that the
        // observer triggers is not skipped by its Loading guard.
        this.mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        mSwipeRefreshLayout.setRefreshing(false);

        GetHotlineListRestResponse restResponse = (GetHotlineListRestResponse) response;
        GetHotlineListResponse hotlineListResponse = restResponse.getResponse();
        // A null response or a null hotline list keeps the rows already shown, and the emptyCheck
        // below still runs.
        if (hotlineListResponse == null) {

        } else {

            if (hotlineListResponse.getHotlines() == null) {

            } else {
                this.mHotlines.clear();
                this.mHotlines.addAll(hotlineListResponse.getHotlines());
                mAdapter.notifyDataSetChanged();
            }

        }

        // Runs even when notifyDataSetChanged was not called above, so a null result still updates
        // the empty or success scene.
        emptyCheck();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        // Errors set the footer to Error rather than Idle and show the failed scene, which offers
        // retry through onUiSceneRetry.
        mLoadingFooter.setState(LoadingFooter.State.Error);
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        mSwipeRefreshLayout.setRefreshing(false);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case DONE:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case QUIT:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                // Any state that ends the request puts the footer back to Idle so the next refresh
                // or retry can call loadData. QUIT also shows the failed scene.
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case RUNNING:
                // Only RUNNING sets Loading, the state that loadData, onScroll and emptyCheck
                // check.
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            default:
                break;
        }
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change to the adapter's data switches between the list and the empty scene.
            emptyCheck();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    final void emptyCheck() {
        // Nothing is updated once isFinishing() reports true.
        if (isFinishing()) {
            return;
        }

        // While loading, the current scene is left unchanged instead of flashing the empty state
        // before data arrives.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }
        // Zero rows hides the list and shows the "not uploaded" empty message set in initViews;
        // otherwise the list is shown with the success scene.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }

    }

    @Override
    public void onUiSceneRetry() {
        // Retry from the failed scene sends the same request again.
        loadData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list; onRestComplete clears the old rows and adds the
        // new ones.
        loadData();
    }
}
