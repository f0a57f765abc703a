/*
 * Shows a scrolling, paged list of public groups for the current community, fetched from the
 * server page by page with an anchor cursor. onCreateView subscribes to EventBus, builds the views
 * and requests the first page. When scrolling stops on the last item, the next page is requested
 * with the stored anchor. Each response is appended to the list that the adapter shares, and a
 * first-page response clears that list first. A RefreshAllClubEvent drops the anchor and the data,
 * then reloads from the first page.
 */
package com.taltevo.android.vendor.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.AllClubActivity;
import com.taltevo.android.group.adapter.AllClubAdapter;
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
import org.greenrobot.eventbus.ThreadMode;

public class AllClubFragment extends BaseFragment implements RestCallback {

    private final static String TAG = AllClubActivity.class.getSimpleName();

    /**
     * Tags the list request so onRestComplete can tell its response apart from any other request
     * on this callback.
     */
    private static final int LIST_GROUP_BY_NAMESPACE_ID_REQUEST_ID = 998;
    private FrameLayout mLayoutRoot;
    private RecyclerView mRecyclerView;
    /**
     * Null means the next request asks for the first page. Each response replaces it with that
     * response's next anchor, and a null from the server marks the last page.
     */
    private Long mNextPageAnchor = null;
    /**
     * This same instance is handed to the adapter, so it is only cleared and appended in place,
     * never reassigned.
     */
    private List<GroupDTO> mGroupDTOs = new ArrayList<>();
    private UiSceneView mUiSceneView;

    /**
     * Refreshed on every scroll event and read once scrolling stops, to detect that the end of the
     * list is visible.
     */
    int lastVisibleItem;
    AllClubAdapter mAdapter;
    LinearLayoutManager mLinearLayoutManager;

    public AllClubFragment() {
    }

    public static Fragment newInstance() {
        Fragment fragment = new AllClubFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_all_club, container, false);

        // Registering an object that is already registered makes EventBus throw, so registration
        // only happens when it is not yet in place.
        if (EventBus.getDefault().isRegistered(this)) {// 已经注册
        } else {// 没有注册, 注册
            EventBus.getDefault().register(this);
        }

        initView(view);
        loadData();

        return view;
    }


    private void initView(View view) {
        mLayoutRoot = (FrameLayout) view.findViewById(R.id.frame_root);
        mUiSceneView = new UiSceneView(getContext(), view.findViewById(R.id.frame_content));
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyMsg(R.string.resource_reservation_empty_hint);
        mUiSceneView.setEmptyOrFailedShowDelayMillis(0L);
        mLayoutRoot.addView(mUiSceneView.getView());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new AllClubAdapter(getActivity(), getContext(), mGroupDTOs);
        mAdapter.setStyle(1);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 items, a last visible position of 19 gives 19 + 1 == 20 and triggers
                    // the next page, unless the adapter's stop flag was set after the last page.
                    if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                        if (mAdapter.isStopLoadingMore()) {
                        } else {
                            loadData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Sends the current anchor, so the first call (anchor null) starts the list and later calls
     * continue from where the last response ended.
     */
    final void loadData() {
        listGroupsByNamespaceId(
                mNextPageAnchor,
                EntityHelper.getCurrentCommunityId(),
                999999,
                PrivateFlag.PUBLIC.getCode(),
                "",
                null);
    }


    private void listGroupsByNamespaceId(Long pageAnchor, Long communityId, Integer namespaceId, Byte privateFlag, String keywords, Long categoryId) {
        ListGroupsByNamespaceIdCommand command = new ListGroupsByNamespaceIdCommand();
        command.setPageAnchor(pageAnchor);
        command.setCommunityId(communityId);
        command.setNamespaceId(namespaceId);
        command.setPrivateFlag(privateFlag);
        command.setKeywords(keywords);
        command.setCategoryId(categoryId);
        ListGroupsByNamespaceIdRequest request = new ListGroupsByNamespaceIdRequest(getContext(), command);
        request.setId(LIST_GROUP_BY_NAMESPACE_ID_REQUEST_ID);
        request.setRestCallback(this);
        // The response comes back through onRestComplete and onRestStateChanged, because this
        // fragment is the request's callback.
        executeRequest(request.call());
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or missing stored title leaves the current title unchanged.
        String title = LocalPreferences.getString(getContext(), "pref_key_club_action_title", "");
        if (TextUtils.isEmpty(title)) {
        } else {
            setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onCreateView, so events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase restResponse) {
        switch (request.getId()) {
            case LIST_GROUP_BY_NAMESPACE_ID_REQUEST_ID:
                ListGroupsByNamespaceIdCommand cmd = (ListGroupsByNamespaceIdCommand) request.getCommand();
                // Reads the anchor from the command that was sent, not from the field. A response
                // to a first-page request therefore replaces the old data even if the field has
                // changed since.
                if (cmd.getPageAnchor() == null) {
                    mGroupDTOs.clear();
                }

                ListGroupsByNamespaceIdRestResponse response = (ListGroupsByNamespaceIdRestResponse) restResponse;
                ListGroupCommandResponse commandResponse = response.getResponse();
                // Saved before the stop flag is set below, so the next scroll-triggered load
                // continues from this page.
                mNextPageAnchor = commandResponse.getNextPageAnchor();
                List<GroupDTO> groups = commandResponse.getGroups();
                if (CollectionUtils.isNotEmpty(groups)) {
                    mGroupDTOs.addAll(groups);
                }
                // A null next anchor means this was the last page, so reaching the end of the list
                // no longer fires loadData.
                mAdapter.setStopLoadingMore(mNextPageAnchor == null ? true : false);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase restRequestBase, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case DONE:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case QUIT:
                // When a request ends in QUIT, the failure scene is shown only if the adapter
                // holds at most one item. A longer list already on screen stays visible.
                if (mAdapter.getItemCount() > 1) {
                    return;
                }
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the anchor makes the following loadData fetch the first page, and the notify call
     * empties the visible list at once.
     */
    private void reset() {
        mNextPageAnchor = null;
        mGroupDTOs.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread, because reset touches the adapter and the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshAllClubEvent event) {

        reset();
        loadData();
    }



}
