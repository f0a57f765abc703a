/*
 * Lists the groups of the signed-in user in a RecyclerView with pull-to-refresh. onCreate
 * registers on the default EventBus, builds the views and adapter, and fetches the list for the
 * cached user's id. A swipe, or a RefreshMyClubEvent without the delete flag, repeats that fetch,
 * while an event with the flag closes the screen. Each reply replaces mGroupDTOs, which the
 * adapter shares, and a reply, an error or a QUIT state each stop the refresh spinner. onDestroy
 * unregisters from EventBus to match the registration in onCreate.
 */
package com.taltevo.android.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.group.adapter.MyClubAdapter;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.ListPublicGroupsRequest;
import com.taltevo.android.vendor.widget.decorator.DividerItemDecoration;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.ListPublicGroupCommand;
import com.taltevo.rest.group.ListPublicGroupsRestResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我加入的群组列表.
 *
 */
public class MyClubActivity extends BaseFragmentActivity implements RestCallback, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MyClubActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyClubAdapter mAdapter;

    /**
     * Shared with mAdapter, and cleared and refilled in place on each reply.
     */
    private List<GroupDTO> mGroupDTOs = new ArrayList<>();

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, MyClubActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so refresh events sent from now on reach onEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_club);
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        DividerItemDecoration divider = new DividerItemDecoration(
                this, 1, ContextCompat.getDrawable(this, R.drawable.layer_list_divider_with_margin_xl));
        divider.setHeight(1);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadData() {
        // The title prefixes the locally stored club label with 我的.
        setTitle("我的" + LocalPreferences.getString(this, "pref_key_club_action_title", ""));
        mAdapter = new MyClubAdapter(this, mGroupDTOs);
        mAdapter.setStyle(1);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter is attached before the request, so the notifyDataSetChanged call in
        // onRestComplete always has a target.
        listPublicGroups(UserCacheSupport.get(this).getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The create action is shown only if the static ClubConstant.createFlag is set when the
        // menu is built.
        if (ClubConstant.createFlag) {
            getMenuInflater().inflate(R.menu.menu_create_club, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_action_create_club:
                // Both AUTH and SERVICE access must pass; if verify fails, the click is still
                // reported as handled and nothing opens.
                Access[] accesses = new Access[]{Access.AUTH, Access.SERVICE};
                if (!AccessController.verify(MyClubActivity.this, accesses)) {
                    return true;
                }
                CreateClubActivity.actionActivity(MyClubActivity.this);
                break;
            default:
                // Other menu items fall back to the base class handler.
                ret = super.onOptionsItemMildSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean callback = false;
        switch (request.getId()) {
            case 100:
                callback = true;
                // Cleared before the empty check, so an empty or missing reply leaves the list on
                // screen empty.
                mGroupDTOs.clear();

                ListPublicGroupsRestResponse listPublicGroupsRestResponse = (ListPublicGroupsRestResponse) response;
                List<GroupDTO> groupDTOs = listPublicGroupsRestResponse.getResponse();

                if (!CollectionUtils.isNotEmpty(groupDTOs)) {
                    break;
                }
                // The static count is updated only for a non-empty reply, so after an empty one it
                // keeps its previous value.
                ClubConstant.MY_CLUB_COUNT = groupDTOs.size();
                mGroupDTOs.addAll(groupDTOs);
                break;
            default:
                return false;
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Returns true for id 100 replies; other ids return false earlier, without touching the
        // list or the spinner.
        return callback;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Stops the spinner on failure; the list keeps its previous contents.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // With no network the request quits before it is sent, and onRestError is never called.
        if (state == RestRequestBase.RestState.QUIT && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe
    public void onEvent(RefreshMyClubEvent event) {
        // When isDelete is set, the screen closes instead of reloading.
        if (!event.isDelete) {
            listPublicGroups(UserCacheSupport.get(this).getId());
        } else {
            finish();
        }
    }

    private void listPublicGroups(Long id) {
        ListPublicGroupCommand cmd = new ListPublicGroupCommand();
        cmd.setUserId(id);
        ListPublicGroupsRequest request = new ListPublicGroupsRequest(this, cmd);
        // Id 100 routes the reply to the single case handled in onRestComplete.
        request.setId(100);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads for the current cached user; one of the REST callbacks later
        // stops the spinner.
        listPublicGroups(UserCacheSupport.get(this).getId());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
