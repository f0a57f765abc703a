/*
 * Lists the businesses of one category page by page, lets the user tick favorites, and sends the
 * favorite flags to the server when the confirm menu item is chosen. Launch arguments are read
 * back from the host activity's intent. initData creates the selection callback the adapter needs;
 * initViews wires the list, a loading footer, pull-to-refresh and a status overlay; the first page
 * is requested once the view exists. A null page offset marks a first-page load, which clears the
 * list and takes the favorite count from the server, while scrolling to the bottom requests the
 * stored next offset. The selected count is adjusted by adapter toggles and single-business
 * refreshes, each change rebuilding the menu title. A completed save broadcasts an update and
 * closes the activity.
 */
package com.taltevo.android.modual.business.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.business.adapter.ShopAndServicesAdapter;
import com.taltevo.android.rest.business.FavoriteBusinessesRequest;
import com.taltevo.android.rest.business.FindBusinessByIdRequest;
import com.taltevo.android.rest.business.GetBusinessesByCategoryRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.business.FindBusinessByIdRestResponse;
import com.taltevo.business.GetBusinessesByCategoryRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.business.BusinessDTO;
import com.taltevo.rest.business.BusinessFavoriteStatus;
import com.taltevo.rest.business.FavoriteBusinessDTO;
import com.taltevo.rest.business.FavoriteBusinessesCommand;
import com.taltevo.rest.business.FindBusinessByIdCommand;
import com.taltevo.rest.business.GetBusinessesByCategoryCommand;
import com.taltevo.rest.business.GetBusinessesByCategoryCommandResponse;
import com.taltevo.rest.common.MoreActionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BusinessShopFragment
 * @Description: 商圈列表 界面
 */
public class BusinessShopFragment extends BaseFragment implements RestCallback, PullToRefreshAttacher.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, UiSceneView.OnUiSceneRetryListener, AdapterView.OnItemClickListener {
    /**
     * Same key name the category screen uses for its action data; parseArguments reads it back
     * here.
     */
    private static final String KEY_ACTION_DATA = "action_data";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY_NAME = "category_name";

    /**
     * Ids 2, 3 and 4 let the shared callbacks tell the page load, the favorite save and the
     * single-business refresh apart.
     */
    private static final int REST_ID_LOAD_BUSINESS_LIST = 2;
    private static final int REST_ID_FAVORITE_BUSINESSES = 3;
    private static final int REST_ID_FIND_BUSINESSES_BY_ID = 4;

    private UiSceneView mUiSceneView;
    private ListView mListView;
    private ShopAndServicesAdapter mAdapter;
    private BusinessHandler mBusinessHandler;
    private LoadingFooter mLoadingFooter;
    private PullToRefreshAttacher mPullToRefreshAttacher;

    private Long mCategoryId;
    private String mCategoryName;
    /**
     * Offset returned with the last page. Null means there is no further page, which sets the
     * footer to TheEnd and stops scroll loading.
     */
    private Integer mNextPageOffset;
    /**
     * Set only by a pull-to-refresh, so the DONE callback knows it must end the refresh animation.
     */
    private boolean isRefreshFromTop;
    /**
     * True only while the user is touch-scrolling. onScroll ignores other scrolls and clears this
     * flag before loading, so one gesture triggers at most one page request.
     */
    private boolean isUserOperation;

    /**
     * Number of favorited businesses shown in the confirm title. The server's count replaces it on
     * each first page, and toggles and single refreshes then add or subtract one.
     */
    private int mSelectCount = 0;
    private List<BusinessDTO> mBusinessList = new ArrayList<>();

    private MoreActionData mActionData;
    private BusinessDTO mCurrentClickBusiness;


    public static void actionActivity(Context context, MoreActionData actionData, Long categoryId, String categoryName) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACTION_DATA, actionData);
        // The category id and name travel with the action data; the shop screen reads the id back
        // with a default of 0.
        args.putLong(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_CATEGORY_NAME, categoryName);
        FragmentLaunch.launch(context, BusinessShopFragment.class.getName(), args);
    }

    public BusinessShopFragment() {
        super();
        isUserOperation = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = (FrameLayout) inflater.inflate(Res.layout(getActivity(), "fragment_business_shop"), null);
        parseArguments();
        // initData must run before initViews, because the adapter is built with mBusinessHandler
        // and would otherwise receive null.
        initData();
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null offset asks for the first page.
        loadBusinessList(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Res.menu(getActivity(), "menu_confirm"), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(Res.id(getActivity(), "menu_confirm"));
        // Appends the count in brackets: 3 selections give the confirm text followed by (3), while
        // zero or a negative count shows (0).
        menuItem.setTitle(getResources().getString(Res.string(getActivity(), "button_confirm")) + (mSelectCount > 0 ? "(" + mSelectCount + ")" : "(0)"));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == Res.id(getActivity(), "menu_confirm")) {
            handled = true;
            // Confirm is consumed here rather than passed to the superclass; a completed save
            // closes the activity.
            favoriteBusinesses();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public void onClick(View v) {

    }

    private void parseArguments() {
        Serializable actionData = getActivity().getIntent().getSerializableExtra(KEY_ACTION_DATA);
        if (actionData != null) {
            mActionData = (MoreActionData) actionData;
        }
        // getLongExtra falls back to 0 when no id was passed, so the load then asks for category
        // 0.
        mCategoryId = getActivity().getIntent().getLongExtra(KEY_CATEGORY_ID, 0);
        mCategoryName = getActivity().getIntent().getStringExtra(KEY_CATEGORY_NAME);
    }

    private void initViews(FrameLayout view) {
        // The title is set only when a name was passed; otherwise the activity keeps its current
        // title.
        if (!Utils.isNullString(mCategoryName)) {
            setTitle(mCategoryName);
        }

        mListView = (ListView) view.findViewById(Res.id(getActivity(), "listView"));
        mAdapter = new ShopAndServicesAdapter(getActivity(), mBusinessList, mBusinessHandler);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        //加载更多footer.
        mLoadingFooter = new LoadingFooter(getActivity());
        mListView.addFooterView(mLoadingFooter.getView());
        // Starts as TheEnd so onScroll cannot request another page before the first response has
        // supplied an offset.
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        mListView.setOnScrollListener(this);

        //下拉刷新
        addPullToRefreshAttacher();
        // The attacher watches this list and calls onRefreshStarted when the user pulls down.
        mPullToRefreshAttacher.setRefreshableView(mListView, this);

        // The overlay wraps the list and shows a business-specific message when a load ends with
        // no rows.
        mUiSceneView = new UiSceneView(getActivity(), mListView);
        mUiSceneView.setEmptyMsg(Res.string(getActivity(), "load_data_empty_business"));
        mUiSceneView.setOnRetryListener(this);
        if (null != mUiSceneView.getView()) {
            view.addView(mUiSceneView.getView());
        }
    }

    @Override
    public void onUiSceneRetry() {
        loadBusinessList(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view resolves the position instead of mBusinessList, so the footer row, added
        // without a data object, yields null and is skipped.
        mCurrentClickBusiness = (BusinessDTO)mListView.getItemAtPosition(position);
        if (mCurrentClickBusiness != null) {
            // Rows without a URL do nothing when tapped.
            if (mCurrentClickBusiness.getUrl() != null) {
                UrlHandler.redirect(getActivity(), mCurrentClickBusiness.getUrl());
            }
        }
    }

    private void initData() {
        mBusinessHandler = new BusinessHandler() {
            @Override
            public void onOption(boolean isSelected, BusinessDTO businessDTO) {
                // A tick adds one and an untick subtracts one, so the count follows the adapter's
                // toggles without recounting the list.
                plusSelectedCount(isSelected ? 1 : -1);
            }
        };
    }

    /**
     * Each change rebuilds the options menu, so onPrepareOptionsMenu shows the new count.
     */
    private synchronized void plusSelectedCount(int offset) {
        mSelectCount += offset;
        getActivity().invalidateOptionsMenu();
    }

    private void addPullToRefreshAttacher() {
        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
        options.headerInAnimation = Res.anim(getActivity(), "pulldown_fade_in");
        options.headerOutAnimation = Res.anim(getActivity(), "pulldown_fade_out");
        options.refreshScrollDistance = .3f;
        options.headerLayout = Res.layout(getActivity(), "pull_to_refresh_header");
        mPullToRefreshAttacher = new PullToRefreshAttacher(getActivity(), options);
        mPullToRefreshAttacher.setRefreshing(false);
    }

    /**
     * A null pageAnchor requests the first page, and onRestComplete reads that same null back from
     * the request to clear the list and take the server's count. Otherwise it is the offset
     * returned with the previous page.
     */
    private void loadBusinessList(Integer pageAnchor) {
        GetBusinessesByCategoryCommand cmd = new GetBusinessesByCategoryCommand();
        cmd.setCategoryId(mCategoryId);
        cmd.setPageOffset(pageAnchor);
        // The current community scopes the results.
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        GetBusinessesByCategoryRequest request = new GetBusinessesByCategoryRequest(getActivity(), cmd);
        request.setId(REST_ID_LOAD_BUSINESS_LIST);
        request.setRestCallback(this);
        executeRequest(request.call());

    }


    /**
     * Re-fetches one business and keeps the local object on the request, so onRestComplete can
     * compare the old and new favorite status and adjust the count.
     */
    private void findBusinessById(BusinessDTO businessDTO) {
        if (businessDTO == null) {
            return;
        }
        FindBusinessByIdCommand cmd = new FindBusinessByIdCommand();
        cmd.setId(businessDTO.getId());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());

        FindBusinessByIdRequest request = new FindBusinessByIdRequest(getActivity(), cmd);
        request.setId(REST_ID_FIND_BUSINESSES_BY_ID);
        request.setRestCallback(this);
        request.setBusinessDTO(businessDTO); //设置 request Extra
        executeRequest(request.call());

    }

    /**
     * 把勾选的收藏商圈传给服务器，以便保存
     */
    private void favoriteBusinesses() {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            @Override
            protected void onPreExecute(Object target) {
                showProgress();
            }

            @Override
            protected Object doInBackground(Object target, Object... params) {
                // Collects every non-null loaded business, ticked or not, with its current
                // favorite status, so the server receives the state of the whole list.
                List<FavoriteBusinessDTO> ids = new ArrayList<FavoriteBusinessDTO>();
                if (mBusinessList != null) {
                    for (BusinessDTO businessDTO : mBusinessList) {
                        if (businessDTO != null) {
                            FavoriteBusinessDTO dto = new FavoriteBusinessDTO();
                            dto.setId(businessDTO.getId());
                            dto.setFavoriteFlag(businessDTO.getFavoriteStatus());
                            ids.add(dto);
                        }
                    }
                }
                return ids;
            }

            @Override
            protected void onPostExecute(Object target, Object result) {
                // A result that is not a list skips the request and only hides the progress shown
                // in onPreExecute.
                if (result != null && result instanceof List) {
                    List<FavoriteBusinessDTO> ids = (List<FavoriteBusinessDTO>) result;
                    // send request.
                    FavoriteBusinessesCommand cmd = new FavoriteBusinessesCommand();
                    cmd.setBizs(ids);
                    FavoriteBusinessesRequest request = new FavoriteBusinessesRequest(getActivity(), cmd);
                    request.setId(REST_ID_FAVORITE_BUSINESSES);
                    // The outer fragment is the callback, since this anonymous task is not a
                    // RestCallback.
                    request.setRestCallback(BusinessShopFragment.this);
                    executeRequest(request.call());
                } else {
                    hideProgress();
                }
            }
        });
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean isHandle = false;
        if (request != null && response != null) {
            switch (request.getId()) {
                case REST_ID_LOAD_BUSINESS_LIST:
                    UiSceneView.UiScene uiScene = UiSceneView.UiScene.LOADING_FAILED;

                    //在顶部刷新时，清空数据
                    if (request instanceof GetBusinessesByCategoryRequest) {
                        GetBusinessesByCategoryRequest getBusinessesByCategoryRequest = (GetBusinessesByCategoryRequest) request;
                        // A null offset marks a first-page or refresh load, so the old rows are
                        // dropped before the new page is appended below.
                        if (getBusinessesByCategoryRequest.getPageOffset() == null) {
                            mBusinessList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (response instanceof GetBusinessesByCategoryRestResponse) {
                        GetBusinessesByCategoryRestResponse businessesRestResponse = (GetBusinessesByCategoryRestResponse) response;
                        if (businessesRestResponse.getResponse() != null) {
                            // Success is set as soon as a payload exists, even if its rows are
                            // null; such a response leaves the list and the next offset unchanged.
                            uiScene = UiSceneView.UiScene.LOADING_SUCCESS;
                            GetBusinessesByCategoryCommandResponse cmdResponse = businessesRestResponse.getResponse();
                            if (cmdResponse != null && cmdResponse.getRequests() != null) {
                                mNextPageOffset = cmdResponse.getNextPageOffset();
                                //第一页返回收藏的数量
                                if (request.getCommand() != null && request.getCommand() instanceof GetBusinessesByCategoryCommand) {
                                    if (((GetBusinessesByCategoryCommand) request.getCommand()).getPageOffset() == null) {
                                        // Only a first page takes the server's favorite count, and
                                        // it replaces any locally adjusted count.
                                        mSelectCount = cmdResponse.getFavoriteCount();
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                                // Later pages append: with 20 rows loaded, a page of 20 more gives
                                // 40.
                                mBusinessList.addAll(cmdResponse.getRequests());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // A null next offset ends paging; otherwise the footer becomes Idle so a
                    // scroll can ask for more.
                    if (mNextPageOffset == null) {
                        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                    } else {
                        mLoadingFooter.setState(LoadingFooter.State.Idle);
                    }
                    // If the list is empty after a load, successful or not, the empty scene is
                    // shown in place of the chosen one.
                    if (mBusinessList == null || mBusinessList.size() == 0) {
                        uiScene = UiSceneView.UiScene.EMPTY;
                    }
                    mUiSceneView.updateUIStatus(uiScene);
                    isHandle = true;
                    break;
                case REST_ID_FIND_BUSINESSES_BY_ID:
                    BusinessDTO businessDTO = null;
                    if (request instanceof FindBusinessByIdRequest) {
                        businessDTO = ((FindBusinessByIdRequest) request).getBusinessDTO();
                    }
                    if (response instanceof FindBusinessByIdRestResponse) {
                        BusinessDTO dto = ((FindBusinessByIdRestResponse) response).getResponse();
                        if (dto != null && businessDTO != null) {
                            // The count moves only when the status really changes. None or null
                            // becoming favorite adds one, so a count of 2 becomes 3.
                            if (businessDTO.getFavoriteStatus() == null || businessDTO.getFavoriteStatus() == BusinessFavoriteStatus.NONE.getCode()) {
                                if (dto.getFavoriteStatus() != null && dto.getFavoriteStatus() == BusinessFavoriteStatus.FAVORITE.getCode()) {
                                    plusSelectedCount(1);
                                }
                            }
                            // Favorite becoming none or null takes one away; an unchanged status
                            // leaves the count alone.
                            if (businessDTO.getFavoriteStatus() != null && businessDTO.getFavoriteStatus() == BusinessFavoriteStatus.FAVORITE.getCode()) {
                                if (dto.getFavoriteStatus() == null || dto.getFavoriteStatus() == BusinessFavoriteStatus.NONE.getCode()) {
                                    plusSelectedCount(-1);
                                }
                            }

                            // The local row takes the server's status and the list is redrawn.
                            businessDTO.setFavoriteStatus(dto.getFavoriteStatus());
                            mAdapter.notifyDataSetInvalidated();
                        }
                    }
                    isHandle = true;
                    break;
                case REST_ID_FAVORITE_BUSINESSES:
                    // 收藏完后，进入首页.
                    notifyUpdateData();
                    getActivity().finish();
                    isHandle = true;
                    break;
            }
        }
        return isHandle;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Starts as handled; only request ids other than the page load and the single refresh are
        // passed on.
        boolean isHandle = true;
        switch (request.getId()) {
            case REST_ID_LOAD_BUSINESS_LIST:
                // The failed scene appears only when nothing is shown yet; once rows are loaded,
                // the footer's Error state reports the failure instead.
                if (mAdapter.getCount() == 0) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                mLoadingFooter.setState(LoadingFooter.State.Error);
                break;
            case REST_ID_FIND_BUSINESSES_BY_ID:
                break;
            default:
                isHandle = false;
        }
        return isHandle;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                switch (request.getId()) {
                    case REST_ID_LOAD_BUSINESS_LIST:
                        // An empty list shows the full loading scene; a non-empty one shows only
                        // the footer spinner.
                        if (mAdapter.getCount() == 0) {
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
                        } else {
                            mLoadingFooter.setState(LoadingFooter.State.Loading);
                        }
                        break;
                    case REST_ID_FIND_BUSINESSES_BY_ID:
                        break;
                    // The favorite save lands here and shows the progress indicator.
                    default:
                        showProgress();
                        break;
                }
                break;
            case DONE:
            case QUIT:
                switch (request.getId()) {
                    case REST_ID_LOAD_BUSINESS_LIST:
                        if (isRefreshFromTop) {
                            mPullToRefreshAttacher.setRefreshComplete();
                        }
                        // Cleared after every load, so a later scroll-triggered load does not end
                        // a refresh animation.
                        isRefreshFromTop = false;

                        // DONE runs after onRestComplete, so only a footer still in Loading is
                        // reset to Idle here; a TheEnd or Error state set earlier is kept.
                        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
                            mLoadingFooter.setState(LoadingFooter.State.Idle);
                        }

                        hideProgress();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Set before loading, so the DONE callback for this load ends the pull animation.
        isRefreshFromTop = true;
        loadFirstPageAndScrollToTop();
    }

    public void loadFirstPageAndScrollToTop() {
        // Scrolls up and reloads page one; the rows are cleared only when the response arrives.
        ListViewUtils.smoothScrollListViewToTop(mListView);
        loadBusinessList(null);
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
        if (isUserOperation) {
            // No new request while one is running or after the last page.
            if (mLoadingFooter.getState() == LoadingFooter.State.Loading
                    || mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                return;
            }
            // 如果滚到最底部
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                // Skips a list whose only rows are headers and the footer, such as a total of 1
                // made up of the footer alone.
                if (totalItemCount != 0
                        && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
                        && mAdapter.getCount() > 0) {
                    // 加载下一页
                    isUserOperation = false;
                    loadBusinessList(mNextPageOffset);
                }
            }
        }
    }

    private void notifyUpdateData() {
        // Sent through LocalBroadcastManager, so only receivers registered in this process get it,
        // with the action data under the broadcast_action_data extra.
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.update_launchpad_items");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("broadcast_action_data", mActionData);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Adapter callback fired when a row's tick changes; the fragment uses only isSelected to
     * adjust the count.
     */
    public interface BusinessHandler {
        public void onOption(boolean isSelected, BusinessDTO businessDTO);
    }
}
