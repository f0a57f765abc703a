/*
 * Shows a group's broadcast messages in a list and reloads that list whenever it may have changed.
 * actionActivity packs the group id and the sendable flag into the intent. onCreate registers with
 * EventBus, builds the views, then loadData reads those extras and requests the first page. The
 * REST callbacks refill the shared broadcastDTOs list and switch UiSceneView between success,
 * empty and failed states. A new-broadcast event, a retry tap or an OK result from the detail
 * screen each trigger the same full reload, and EventBus registration lasts from onCreate until
 * onDestroy.
 */
package com.taltevo.android.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.events.group.NewBroadcastEvent;
import com.taltevo.android.group.adapter.BroadcastAdapter;
import com.taltevo.android.rest.group.ListBroadcastsRequest;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.OnRecyclerItemClickListener;
import com.taltevo.android.vendor.widget.decorator.DividerItemDecoration;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.BroadcastDTO;
import com.taltevo.rest.group.BroadcastOwnerType;
import com.taltevo.rest.group.ListBroadcastsCommand;
import com.taltevo.rest.group.ListBroadcastsResponse;
import com.taltevo.rest.group.ListBroadcastsRestResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BroadcastActivity extends BaseFragmentActivity implements RestCallback, UiSceneView.OnUiSceneRetryListener {

    private static final String TAG = BroadcastActivity.class.getSimpleName();
    /**
     * Tags the detail-screen launch so onActivityResult reloads only for results coming back from
     * that screen.
     */
    private final int REQUEST_CODE = 1;

    private Long groupId;
    private boolean sendable;

    private FrameLayout mLayoutRoot;
    private UiSceneView mUiSceneView;
    private RecyclerView mRecyclerView;
    private BroadcastAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter and indexed by the item click handler, and
     * onRestComplete clears and refills it in place rather than replacing it.
     */
    List<BroadcastDTO> broadcastDTOs = new ArrayList<>();

    /**
     * groupId goes in as a Serializable Long extra, so loadData must read it with
     * getSerializableExtra. sendable controls whether the send menu is inflated.
     */
    public static void actionActivity(Context context, Long groupId, boolean sendable) {
        Intent intent = new Intent(context, BroadcastActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("sendable", sendable);
        context.startActivity(intent);
    }

    /**
     * MAIN thread mode makes the handler run on the UI thread, so the reload's callbacks can
     * update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBroadcastEvent(NewBroadcastEvent event) {
        listBroadcasts(groupId, BroadcastOwnerType.GROUP.getCode(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load and paired with the unregister in onDestroy, so the
        // activity gets no events once destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_broadcast);
        initView();
        initListener();
        // Runs after initView because the REST callbacks use mAdapter, mRecyclerView and
        // mUiSceneView.
        loadData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                1, ContextCompat.getDrawable(this, R.drawable.divider));
        decoration.setHeight(1);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new BroadcastAdapter(broadcastDTOs);
        mRecyclerView.setAdapter(mAdapter);

        mLayoutRoot = (FrameLayout) findViewById(R.id.frame_root);
        // UiSceneView wraps the recycler view, and its own view is added to the root frame. Empty
        // and failed states appear only after a 300 ms delay.
        mUiSceneView = new UiSceneView(this, mRecyclerView);
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyMsg("暂无广播消息");
        mUiSceneView.setEmptyOrFailedShowDelayMillis(300L);
        mLayoutRoot.addView(mUiSceneView.getView());
    }

    private void initListener() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The layout position is used directly as an index into broadcastDTOs, so the list
                // must stay in the adapter's order.
                int position = holder.getLayoutPosition();
                BroadcastDTO dto = broadcastDTOs.get(position);
                BroadcastDetailActivity.actionActivityForResult(BroadcastActivity.this,
                        dto.getBroadcastToken(), REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {

            }
        });

        mUiSceneView.setOnRetryListener(this);
    }

    private void loadData() {
        Intent intent = getIntent();
        // If the extra is absent, getSerializableExtra returns null and null is sent as the owner
        // id.
        groupId = (Long) intent.getSerializableExtra("group_id");
        sendable = intent.getBooleanExtra("sendable", false);
        listBroadcasts(groupId, BroadcastOwnerType.GROUP.getCode(), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without sendable no items are inflated, but returning true still lets the (empty) menu
        // be created.
        if (sendable)
            getMenuInflater().inflate(R.menu.menu_broadcast, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case R.id.menu_action_send_broadcast:
                SendBroadcastActivity.actionActivity(this, groupId);
                break;
            default:
                // Any item other than send is left to the base class, whose result is returned.
                handle = super.onOptionsItemMildSelected(item);
                break;
        }
        return handle;
    }

    /**
     * 获取广播消息
     */
    private void listBroadcasts(Long ownerId, String ownerType, Long pageAnchor) {
        // Each caller passes a null pageAnchor, so every load fetches from the start and the
        // result replaces the whole list.
        ListBroadcastsCommand command = new ListBroadcastsCommand();
        command.setOwnerId(ownerId);
        command.setOwnerType(ownerType);
        command.setPageAnchor(pageAnchor);
        ListBroadcastsRequest request = new ListBroadcastsRequest(this, command);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 获取广播消息后回调
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Existing items are dropped before the response is read, so a successful load never
        // appends to stale entries.
        broadcastDTOs.clear();
        ListBroadcastsRestResponse listBroadcastsRestResponse = (ListBroadcastsRestResponse) response;
        ListBroadcastsResponse listBroadcastsResponse = listBroadcastsRestResponse.getResponse();
        broadcastDTOs.clear();
        if (CollectionUtils.isNotEmpty(listBroadcastsResponse.getBroadcasts())) {
            List<BroadcastDTO> list = listBroadcastsResponse.getBroadcasts();
            broadcastDTOs.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // On an empty or missing broadcast list, the recycler view is hidden and the empty
            // scene is shown instead.
            mRecyclerView.setVisibility(View.GONE);
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        }
        return true;
    }

    /**
     * 获取广播消息失败
     */
    @Override
    public boolean onRestError(RestRequestBase request, int error, String errorDescription) {
        // The failed scene offers a retry, which reaches onUiSceneRetry and repeats the same
        // first-page request.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    /**
     * 获取广播消息时监听
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Only DONE and QUIT change the scene. A QUIT is shown to the user the same way as a
        // failure, and other states are ignored.
        switch (state) {
            case DONE:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        }
    }

    @Override
    public void onUiSceneRetry() {
        listBroadcasts(groupId, BroadcastOwnerType.GROUP.getCode(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the detail screen reports RESULT_OK. Cancelled returns leave
        // the list as it is.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK)
                listBroadcasts(groupId, BroadcastOwnerType.GROUP.getCode(), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
