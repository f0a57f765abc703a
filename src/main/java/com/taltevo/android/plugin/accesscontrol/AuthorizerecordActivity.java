/*
 * Shows a paged list of door authorization records fetched through ListAuthHistoryRequest.
 * onCreate builds the list, footer and scene view, then loads the first page. loadData sends the
 * current page anchor, and its callback appends the returned DTOs to dataList, stores the next
 * anchor and moves the footer between Idle and TheEnd. onScroll asks for the next page when the
 * user drags to the bottom while the footer is neither Loading nor TheEnd. Tapping a row opens its
 * details for a result, and an OK result clears the list and reloads from the first page.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.plugin.accesscontrol.adapter.AuthorizerecordAdapter;
import com.taltevo.android.plugin.accesscontrol.rest.ListAuthHistoryRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.DoorAuthDTO;
import com.taltevo.rest.aclink.ListAuthHistoryRestResponse;
import com.taltevo.rest.aclink.ListDoorAuthCommand;

import java.util.ArrayList;

public class AuthorizerecordActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener{
    private static final String TAG = AuthorizerecordActivity.class.getName();

    private boolean mHasNext = true;
    /**
     * Null when sent means the first page; after a response, null means there are no further
     * pages.
     */
    private Long mPageAnchor = null;

    private ListView listView;
    private LoadingFooter loadingFooter;
    private FrameLayout mTopLayout;
    private UiSceneView mUiSceneView;

    /**
     * True only while a finger drags the list, so scroll callbacks caused by layout changes or
     * data updates cannot start a page load.
     */
    private boolean isUserOperation;

    /**
     * The same list object is handed to the adapter; callbacks change it and then call
     * notifyDataSetChanged.
     */
    ArrayList<DoorAuthDTO> dataList;

    private AuthorizerecordAdapter authorizerecordAdapter;

    private static final int REQUEST_CODE = 1;

    /**
     * The context must be an Activity, because it is cast to one to set the transition animation.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, AuthorizerecordActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscontrol_authorizerecord);
        initViews();
        loadPageAndScrollToTop();
    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.listView);
        dataList = new ArrayList<DoorAuthDTO>();
        authorizerecordAdapter = new AuthorizerecordAdapter(this, dataList);
        listView.setAdapter(authorizerecordAdapter);

        loadingFooter = new LoadingFooter(this);
        // The footer is added with no data and as not selectable, and it shows the paging state.
        listView.addFooterView(loadingFooter.getView(),null,false);
        // Init listener
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes dataList directly, which works because no header view is
                // added to this list.
                AuthorizedetailsActivity.request(AuthorizerecordActivity.this, REQUEST_CODE,dataList.get(position).getId(),dataList.get(position).getStatus().byteValue(),dataList.get(position).getDoorName(),dataList.get(position).getAddress(),dataList.get(position).getOrganization(),dataList.get(position).getNickname(),dataList.get(position).getPhone(),dataList.get(position).getValidFromMs(),dataList.get(position).getValidEndMs(),dataList.get(position).getDescription());

            }
        });

        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mUiSceneView = new UiSceneView(this, listView);
        mUiSceneView.setEmptyMsg("暂无授权记录");
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setFailedImage(R.drawable.img_loading_success_but_empty);
        mUiSceneView.setEmptyImage(R.drawable.img_loading_success_but_empty);
        // Retry on failure is turned off, so after a failed load a new page is only requested from
        // onScroll or after an OK result.
        mUiSceneView.setRetryOnFailEnable(false);
        mTopLayout.addView(mUiSceneView.getView());
    }

    /**
     * This resets the paging state but does not clear dataList, so the new first page is appended
     * to any rows already shown; onActivityResult clears the list before calling it.
     */
    public void loadPageAndScrollToTop() {
        ListViewUtils.smoothScrollListViewToTop(listView);
        loadingFooter.setState(LoadingFooter.State.Idle);
        mPageAnchor = null;
        mHasNext = true;
        loadData();
    }

    public void loadData() {
        ListDoorAuthCommand cmd = new ListDoorAuthCommand();
        // With a null anchor the server returns the first page.
        cmd.setPageAnchor(mPageAnchor);
        ListAuthHistoryRequest request = new ListAuthHistoryRequest(this, cmd);
        request.setRestCallback(new RestCallback() {

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

                // If the request or response is null, the callback returns false and leaves the
                // footer and list unchanged.
                if (request == null || response == null)
                    return false;

                mHasNext = true;
                // A missing response body counts as the end too. For example, a page that returns
                // anchor 42 sets the footer to Idle, and the next drag sends 42; a page with a
                // null anchor sets TheEnd, and onScroll then stops loading.
                mPageAnchor = ((ListAuthHistoryRestResponse) response).getResponse() == null ? null
                        : ((ListAuthHistoryRestResponse) response).getResponse().getNextPageAnchor();
                if (mPageAnchor == null) {
                    mHasNext = false;
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    loadingFooter.setState(LoadingFooter.State.Idle);
                }

                if (((ListAuthHistoryRestResponse) response).getResponse() != null
                        && ((ListAuthHistoryRestResponse) response).getResponse().getDtos() != null) {
                    // Pages are appended, never replaced, so rows build up across calls until the
                    // list is cleared.
                    dataList.addAll(((ListAuthHistoryRestResponse) response).getResponse().getDtos());
                }

                authorizerecordAdapter.notifyDataSetChanged();

                // The empty scene appears only when no rows exist after the append, which covers
                // an empty first page.
                if (authorizerecordAdapter.getCount() == 0) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                }
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String msg) {

                // Moving the footer back to Idle lets a later drag ask for the same anchor again.
                // If rows are already shown they stay, and the failed scene is used only when the
                // list is empty.
                loadingFooter.setState(LoadingFooter.State.Idle);
                if (authorizerecordAdapter.getCount() != 0) {
                    return false;
                }
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                switch (state) {
                case QUIT:
                    // On quit, an offline device with no rows shows the network scene; every other
                    // case falls back to the success scene. The footer leaves Loading so a later
                    // drag can ask for the page again.
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    if (!TaltevoApp.getNetHelper().isConnected()) {
                        if (authorizerecordAdapter.getCount() == 0) {
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                            break;
                        }
                    }
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                    break;
                default:
                    break;
                }
            }
        });
        executeRequest(request.call());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling leaves the flag unchanged, so a fling that follows a drag can still trigger a
        // load.
        switch (scrollState) {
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

        if(loadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }

        if(loadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }
        // The load continues only when the last visible item reaches the end. For example, 20 rows
        // plus the footer give a total of 21; with first 15 and 6 visible, 15 + 6 = 21 is not less
        // than 21, so it goes on.
        if(firstVisibleItem + visibleItemCount < totalItemCount) {
            return ;
        }

        if(totalItemCount == 0) {
            return;
        }

        // A total equal to the header and footer count (here just the footer, so 1) means there
        // are no data rows to page past.
        if(totalItemCount == listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            return;
        }

        if (authorizerecordAdapter.getCount() <= 0) {
            return;
        }

        // Loading is set before the request, so the repeated onScroll calls during the fetch
        // return at the Loading check until the callback resets the footer.
        loadingFooter.setState(LoadingFooter.State.Loading);
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }else{
                    // The list is cleared first because loadPageAndScrollToTop appends and would
                    // otherwise duplicate the rows.
                    dataList.clear();
                    authorizerecordAdapter.notifyDataSetChanged();
                    loadPageAndScrollToTop();
                }
                break;
        }
    }
}
