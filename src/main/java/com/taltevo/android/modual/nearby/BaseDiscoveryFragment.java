/*
 * Drives a paged list screen with pull-to-refresh and load-more. onActivityCreated calls the hooks
 * parseArguments, initData, initViews and initAdapter in that order, then requests page 1.
 * Subclasses override these hooks and queryDataJob, calling super so that the refresh indicator is
 * shown for page 1. Scrolling to the end during a user drag requests page mPage + 1 while hasNext
 * holds. A pull scrolls back to the top and requests page 1. Subclasses share the footer state,
 * hasNext and isRefreshFromTop, and must move the footer off TheEnd and end the refresh when
 * results arrive.
 */
package com.taltevo.android.modual.nearby;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.contacts.BaseDiscoveryAdapter;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.tools.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用发现页面基类
 *
 */
public abstract class BaseDiscoveryFragment<T> extends BaseFragment implements
        AbsListView.OnScrollListener, PullToRefreshAttacher.OnRefreshListener {

    /**
     * Intent extra key read by parseArguments. initViews puts the title on the action bar only
     * when it is non-empty.
     */
    public static final String KEY_ACTIONBAR_TITLE = "key_actionbar_title";
    protected Bundle mBundle;

    protected RelativeLayout mRoot;
    protected String actionBarTitle;
    protected ListView mListView;

    /**
     * Incremented by onScroll before each next-page request. queryDataJob(1) does not touch it, so
     * subclasses that restart from page 1 set it themselves.
     */
    protected int mPage;
    /**
     * Whether another page is available. onScroll requests more only while this is true.
     */
    protected boolean hasNext;

    protected View emptyView;
    
    /**
	 * 底部按钮栏
	 */
	protected LinearLayout mLayoutBottom;
	protected LinearLayout mLayoutBlankHint;
	protected TextView mTvBlankHint;

    protected BaseDiscoveryAdapter<T> mAdapter;
    protected LoadingFooter mLoadingFooter;
    protected TextView tvHint;
    /**
     * Set when a touch scroll starts, and cleared when the list goes idle or when a next-page
     * request starts. Load-more therefore fires only from scrolling the user started.
     */
    private boolean isUserOperation = false;

    protected PullToRefreshAttacher mPullToRefreshAttacher;
    protected List<T> dataList = new ArrayList<T>();
    /**
     * Written by queryDataJob: true when the latest request is for page 1. It tells result
     * handlers to end the pull-to-refresh indicator.
     */
    protected volatile boolean isRefreshFromTop = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_discovery"), container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters. The title must be parsed before initViews applies it, initAdapter
        // needs the mListView found in initViews, and queryDataJob reads the attacher created in
        // initViews.
        parseArguments();

        initData();

        initViews();

        initAdapter();

        queryDataJob(1);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 解析参数
     */
    protected void parseArguments() {
        // Reads the hosting activity's intent extras, not the fragment arguments. With no extras,
        // mBundle and actionBarTitle stay null.
        mBundle = getActivity().getIntent().getExtras();

        if (null != mBundle) {
            actionBarTitle = mBundle.getString(KEY_ACTIONBAR_TITLE, "");
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        if (!TextUtils.isEmpty(actionBarTitle)) {
            getActivity().getActionBar().setTitle(actionBarTitle);
        }

        mRoot = (RelativeLayout) findViewById(Res.id(getActivity(), "root"));
        mListView = (ListView) findViewById(Res.id(getActivity(), "discovery_listView"));
        mListView.setOnScrollListener(this);
        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer is added here, before initAdapter sets the adapter. Platform versions before
        // KitKat require addFooterView to come before setAdapter.
        mListView.addFooterView(mLoadingFooter.getView());
        // Starting in TheEnd stops onScroll from loading more until a result handler sets another
        // footer state.
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);

        // Creates the attacher before it is bound to the list and before any queryDataJob call
        // reads it.
        addPullToRefreshAttacher();
        mPullToRefreshAttacher.setRefreshableView(mListView, this);

        mLayoutBottom = (LinearLayout) findViewById(Res.id(getActivity(), "layout_bottom"));
    	mLayoutBlankHint = (LinearLayout) findViewById(Res.id(getActivity(), "lyout_blank_hint"));
    	mTvBlankHint = (TextView) findViewById(Res.id(getActivity(), "tv_blank_hint"));

    	emptyView = findViewById(Res.id(getActivity(), "layout_empty"));
        tvHint = (TextView) findViewById(Res.id(getActivity(), "tv_hint"));
    }


    private void addPullToRefreshAttacher() {
        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
        options.headerInAnimation = Res.anim(getActivity(), "pulldown_fade_in");
        options.headerOutAnimation = Res.anim(getActivity(), "pulldown_fade_out");
        options.refreshScrollDistance = 0.3f;
        options.headerLayout = Res.layout(getActivity(), "pull_to_refresh_header");
        mPullToRefreshAttacher = new PullToRefreshAttacher(getActivity(), options);
        mPullToRefreshAttacher.setRefreshing(false);
    }


    /**
     * 初始化适配器
     */
    protected abstract void initAdapter();

    /**
     * 根据页码加载数据
     *
     * @param page 页号
     */
    protected void queryDataJob(int page) {
        // For example, queryDataJob(1) sets the flag to true and starts the indicator if it is not
        // already showing. queryDataJob(3) sets the flag to false and leaves the indicator as it
        // is.
        isRefreshFromTop = page == 1;
        if (!mPullToRefreshAttacher.isRefreshing() && isRefreshFromTop) {
            mPullToRefreshAttacher.setRefreshing(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more only when all of these hold: the user is dragging, the footer is neither
        // Loading nor TheEnd, and the last visible row reaches the end (first 12 + 8 visible >= 20
        // total). The list must also be non-empty, hold more than just header and footer rows, and
        // the adapter must have data.
        if (isUserOperation &&
                mLoadingFooter.getState() != LoadingFooter.State.Loading &&
                mLoadingFooter.getState() != LoadingFooter.State.TheEnd &&
                firstVisibleItem + visibleItemCount >= totalItemCount &&
                totalItemCount != 0 &&
                totalItemCount != mListView.getHeaderViewsCount() +
                        mListView.getFooterViewsCount() && mAdapter.getCount() > 0) {
            if (hasNext) {
                // Clearing the flag keeps later scroll callbacks from the same drag from
                // requesting further pages.
                isUserOperation = false;
                mPage++;
                queryDataJob(mPage);
            }
        }
    }


    @Override
    public void onRefreshStarted(View view) {
        loadFirstPageAndScrollToTop();
    }

    public void loadFirstPageAndScrollToTop() {
        // Scrolls back to the top first, so the page-1 result is seen from the start of the list.
        ListViewUtils.smoothScrollListViewToTop(mListView);
        queryDataJob(1);
    }

}
