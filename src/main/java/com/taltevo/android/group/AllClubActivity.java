/*
 * Shows a paged, pull-to-refresh list of the public clubs in the current community, and can open
 * club creation from the menu. onCreate registers on EventBus, builds the views and calls
 * loadData. loadData sends a request carrying the current page anchor, and onRestComplete either
 * replaces or extends mGroupDTOs and stores the anchor for the next page. The scroll listener asks
 * for that next page. onRefresh, onActivityResult and RefreshAllClubEvent restart from the first
 * page. mGroupDTOs is shared with the adapter and is only changed in place, so it must never be
 * reassigned.
 */
package com.taltevo.android.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.adapter.AllClubAdapter;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.RefreshAllClubEvent;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.ListGroupsByNamespaceIdRequest;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.ListGroupCommandResponse;
import com.taltevo.rest.group.ListGroupsByNamespaceIdCommand;
import com.taltevo.rest.group.ListGroupsByNamespaceIdRestResponse;
import com.taltevo.rest.organization.PrivateFlag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllClubActivity extends BaseFragmentActivity implements RestCallback, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = AllClubActivity.class.getSimpleName();

    /**
     * Tags the list request so that onRestComplete can pick out its response by id.
     */
    private static final int LIST_GROUP_BY_NAMESPACE_ID_REQUEST_ID = 998;

    private FrameLayout mLayoutRoot;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private UiSceneView mUiSceneView;

    AllClubAdapter mAdapter;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Updated on every scroll and compared with the item count once scrolling stops.
     */
    int lastVisibleItem;

    private List<GroupDTO> mGroupDTOs;

    /**
     * Paging cursor. It is null on first load and after a reset, and 0 after a pull-to-refresh;
     * both make the next response replace the list. Any other value makes the response append.
     * After each response it holds the server's next anchor, and null there means no further
     * pages.
     */
    private Long mNextPageAnchor = null;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, AllClubActivity.class);
        context.startActivity(intent);
    }

    public AllClubActivity() {
        // The list exists before initView hands this same instance to the adapter.
        mGroupDTOs = new ArrayList<GroupDTO>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered only while the activity
        // is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_all_club);
        // Shown only until loadData replaces it with the title stored in preferences.
        setTitle("搜索俱乐部");
        initView();
        loadData();
    }

    private void initView() {
        mLayoutRoot = (FrameLayout) findViewById(R.id.frame_root);

        // The loading, empty and failed states wrap frame_content, and their view is laid over the
        // root frame.
        mUiSceneView = new UiSceneView(this, findViewById(R.id.frame_content));
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyMsg("暂无俱乐部");
        // A zero delay makes the empty or failed message appear at once.
        mUiSceneView.setEmptyOrFailedShowDelayMillis(0L);
        mLayoutRoot.addView(mUiSceneView.getView());

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new AllClubAdapter(this, this, mGroupDTOs);
        mAdapter.setStyle(1);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling settles on the last item. For example, with 10
                // items and lastVisibleItem 9, 9 + 1 == 10 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    //加载更多
                    if (!mAdapter.isStopLoadingMore()) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的ITEM
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // On success with request code 1, the list is emptied and reloaded from the first
                // page, the same steps as reset().
                case 1:
                    mNextPageAnchor = null;
                    mGroupDTOs.clear();
                    mAdapter.notifyDataSetChanged();
                    loadData();
                    break;
                default:
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void loadData() {
        // Re-read on every load; the default is an empty string when the key is missing.
        setTitle(LocalPreferences.getString(AllClubActivity.this, "pref_key_club_action_title", ""));
        // Sends the current anchor, so the same call serves the first load and each load-more. No
        // keywords and no category filter are applied.
        listGroupsByNamespaceId(mNextPageAnchor, EntityHelper.getCurrentCommunityId(), 999999, PrivateFlag.PUBLIC.getCode(), "", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The create item appears only when the static flag is set. Returning true still shows the
        // menu, empty or not.
        if (ClubConstant.createFlag) {
            getMenuInflater().inflate(R.menu.menu_create_club, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_action_create_club:
                // Creation opens only if the user passes both the AUTH and SERVICE checks.
                if (AccessController.verify(AllClubActivity.this, new Access[]{Access.AUTH, Access.SERVICE})) {
                    CreateClubActivity.actionActivity(this);
                }

                break;
            default:
                handled = super.onOptionsItemMildSelected(item);
                break;
        }

        return handled;
    }

    /***
     * 按命名空间分页获取俱乐部列表
     */

    private void listGroupsByNamespaceId( Long pageAnchor, Long communityId, Integer namespaceId,
                                         Byte privateFlag, String keywords, Long categoryId) {
        ListGroupsByNamespaceIdCommand command = new ListGroupsByNamespaceIdCommand();
        command.setPageAnchor(pageAnchor);
        command.setCommunityId(communityId);
        command.setNamespaceId(namespaceId);
        command.setPrivateFlag(privateFlag);
        command.setKeywords(keywords);
        command.setCategoryId(categoryId);

        ListGroupsByNamespaceIdRequest request = new ListGroupsByNamespaceIdRequest(this, command);
        // Id and callback route the asynchronous result back to onRestComplete and
        // onRestStateChanged on this activity.
        request.setId(LIST_GROUP_BY_NAMESPACE_ID_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case LIST_GROUP_BY_NAMESPACE_ID_REQUEST_ID:
                if (mNextPageAnchor == null) {
                    //drop old data
                    mGroupDTOs.clear();
                } else if (0 != mNextPageAnchor) {
                    //continue load more data in anchor page. do nothing
                } else {
                    //drop old data
                    mGroupDTOs.clear();
                }
                ListGroupsByNamespaceIdRestResponse listGroupsByNamespaceIdRestResponse = (ListGroupsByNamespaceIdRestResponse) response;
                ListGroupCommandResponse listGroupCommandResponse = listGroupsByNamespaceIdRestResponse.getResponse();
                mNextPageAnchor = listGroupCommandResponse.getNextPageAnchor();
                List<GroupDTO> groupDTOs = listGroupCommandResponse.getGroups();
                // A null or empty page leaves the current list unchanged.
                if(CollectionUtils.isNotEmpty(groupDTOs)) {
                    mGroupDTOs.addAll(groupDTOs);
                }
                // A null next anchor marks the last page, so the scroll listener stops asking for
                // more.
                mAdapter.setStopLoadingMore(null == mNextPageAnchor ? true : false);
                // Ends the pull-to-refresh spinner once its data has arrived.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        switch (restState) {
            case DONE:
                // Any finished request switches the scene to the loaded state.
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case QUIT:
                // The failed view appears only when the adapter holds at most one item, so a
                // failed load-more leaves the list already shown in place.
                if (mAdapter.getItemCount() <= 1) {
                    //request quit and list empty, show failed view
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                break;
            default:
                break;
        }
    }

    private void reset(){
        // Sets the first-page state, and the adapter redraws the now empty list before the reload.
        mNextPageAnchor = null;
        mGroupDTOs.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(RefreshAllClubEvent event) {
        //刷新更新列表
        reset();
        // Any RefreshAllClubEvent posted on the default bus clears the list and reloads from the
        // first page.
        loadData();
    }

    @Override
    public void onRefresh() {
        // 0 rather than null, yet onRestComplete treats both the same and replaces the list. This
        // path calls the request directly, so the title is not re-read.
        mNextPageAnchor = 0l;// 从头开始加载数据
        listGroupsByNamespaceId(mNextPageAnchor, EntityHelper.getCurrentCommunityId(), 999999, PrivateFlag.PUBLIC.getCode(), "", null);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
