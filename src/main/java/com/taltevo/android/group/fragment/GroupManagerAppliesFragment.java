/*
 * Shows the pending admin requests for a group, read as a cursor from the local cache provider and
 * filtered by group id. The cursor is re-queried whenever the cache URI is reported dirty. Network
 * calls page through the server list with an anchor, and their responses here only update paging
 * state and the loading footer. More pages load when the user drags to the bottom; pull-to-refresh
 * restarts from the first page.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupAdminRequestCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.group.adapter.UCManagerApplyAdapter;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.group.ListAdminOpRequestsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListAdminOpRequestsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupOpRequestDTO;
import com.taltevo.rest.group.GroupOpRequestStatus;
import com.taltevo.rest.group.ListAdminOpRequestCommand;
import com.taltevo.rest.group.ListAdminOpRequestCommandResponse;

public class GroupManagerAppliesFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshAttacher.OnRefreshListener, RestCallback {
    private UCManagerApplyAdapter mAdapter;
    private PullToRefreshAttacher mPullToRefreshAttacher;
    private ListView mListView;
    private ChangeNotifier mChangeNotifier;
    private LoadingFooter mLoadingFooter;
    /**
     * Anchor sent with the next request; null asks for the first page and is reset by
     * pull-to-refresh.
     */
    private Long nextPageAnchar;
    /**
     * Anchor of the request that last finished; null means it was a first-page load.
     */
    private Long currentPageAnchar;
    /**
     * Stays 0 when the screen is opened through actionActivity, which passes no groupId extra.
     */
    private long mGroupId = 0l;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", GroupManagerAppliesFragment.class.getName());
        context.startActivity(intent);
    }

    public static void actionActivityForOneGroup(Context context,long groupId){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", GroupManagerAppliesFragment.class.getName());
        intent.putExtra("groupId",groupId);
        context.startActivity(intent);
    }
    /**
     * True only while the user's finger is dragging the list, so scroll callbacks caused by layout
     * or cursor changes do not trigger paging.
     */
    private boolean isUserOperation = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(Res.layout(getActivity(), "notice_apply_all"), container,false);
        setTitle("公众圈管理员申请&邀请");
        mListView = (ListView)contentView.findViewById(Res.id(getActivity(), "notice_apply_list"));
        addPullToRefreshAttacher();
        mPullToRefreshAttacher.setRefreshableView(mListView,this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initData, because loadApplies filters the cursor by this id.
        mGroupId = getActivity().getIntent().getLongExtra("groupId", 0);

        // Must run before listAdminOpRequests, which sets the state of the footer created here.
        initData();

        mChangeNotifier = new ChangeNotifier(getActivity(),CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY,new ChangeNotifier.ContentListener() {
            @Override
            public void onContentDirty(Uri uri) {
                // Compares by reference, so the reload happens only when the notifier passes back
                // this same Uri constant, and only while the fragment is attached.
                if(uri == CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY &&
                        GroupManagerAppliesFragment.this.isAdded() &&
                        null != mAdapter){
                    mAdapter.changeCursor(loadApplies());
                }
            }
        });
        mChangeNotifier.register();

        listAdminOpRequests();

    }

    private void initData(){
        mLoadingFooter = new LoadingFooter(getActivity());
        mListView.addFooterView(mLoadingFooter.getView());
        // Starts in TheEnd so onScroll cannot request a page before the first response has set the
        // real state.
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);

        mAdapter = new UCManagerApplyAdapter(getActivity(), loadApplies());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupOpRequestDTO groupOpRequestDTO = mAdapter.getItem(position);
                // Rows without a server id cannot be opened, so they get a toast instead.
                if(groupOpRequestDTO == null || groupOpRequestDTO.getId() == null){
                    ToastManager.showToastShort(getActivity(),Res.string(getActivity(), "toast_unsupported_operation"));
                }else{
                    GroupManagerApplyHandleFragment.actionActivity(getActivity(),groupOpRequestDTO.getId(),
                            GroupManagerApplyHandleFragment.ApplyChannel.APPLY_LIST );
                }
            }
        });
    }

    /**
     * Lists only requests still in REQUESTING status. Setting the footer to Loading blocks
     * onScroll from sending a second request until this one completes or fails.
     */
    private void listAdminOpRequests() {
        ListAdminOpRequestCommand cmd = new ListAdminOpRequestCommand();
        cmd.setGroupId(mGroupId);
        cmd.setPageAnchor(nextPageAnchar);
        cmd.setAdminStatus(GroupOpRequestStatus.REQUESTING.getCode());
        ListAdminOpRequestsRequest listAdminOpRequestsRequest = new ListAdminOpRequestsRequest(getActivity(),cmd);
        listAdminOpRequestsRequest.setRestCallback(this);
        mLoadingFooter.setState(LoadingFooter.State.Loading);
        executeRequest(listAdminOpRequestsRequest.call());
    }

    private Cursor loadApplies(){
        // The id is a long joined straight into the selection, so no quoting is needed. For
        // example, group 42 gives "group_id = 42".
        String where = "group_id" + " = " + mGroupId;
        return getActivity().getContentResolver().query(CacheProvider.CacheUri.CONTENT_GROUP_MANAGER_APPLY,
                GroupAdminRequestCacheSupport.PROJECTION, where, null, null);
    }

    private void addPullToRefreshAttacher(){
        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
        options.headerInAnimation = Res.anim(getActivity(),"pulldown_fade_in");
        options.headerOutAnimation = Res.anim(getActivity(),"pulldown_fade_out");
        options.refreshScrollDistance = 0.3f;
        options.headerLayout = Res.layout(getActivity(),"pull_to_refresh_header");
        mPullToRefreshAttacher = new PullToRefreshAttacher(getActivity(), options);
        mPullToRefreshAttacher.setRefreshing(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
         switch (scrollState){
             case OnScrollListener.SCROLL_STATE_IDLE:
                 isUserOperation = false;
                 break;
             case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                 isUserOperation = true;
                 break;
             default:
                 break;
         }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (isUserOperation && mLoadingFooter.getState() != LoadingFooter.State.Loading
                && mLoadingFooter.getState() != LoadingFooter.State.TheEnd) {
            // totalItemCount includes the header and footer views. For example, with no rows and
            // one footer, the total is 1, which equals the header and footer count, so nothing
            // loads. With 10 rows plus the footer, the total is 11, and first visible 5 with 6
            // visible gives 11 >= 11, which loads the next page.
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount != 0
                    && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount() && mAdapter.getCount() > 0) {
                listAdminOpRequests();
            }
        }

    }

    @Override
    public void onRefreshStarted(View view) {
         // Clearing the anchor makes the request fetch the first page, which in turn lets
         // onRestStateChanged end the refresh animation.
         nextPageAnchar = null;
         listAdminOpRequests();

    }

    @Override
    public void onDestroyView() {
        // Unregisters the notifier and detaches the cursor so that cache changes no longer reach a
        // destroyed view.
        super.onDestroyView();
        if (null != mChangeNotifier){
            mChangeNotifier.unregister();
        }
        if (null != mAdapter) {
            mAdapter.changeCursor(null);
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Setting the footer back to Idle lets a later scroll to the bottom retry the same page.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        return false;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if(null != request && null != response) {
            if(response instanceof ListAdminOpRequestsRestResponse){
                ListAdminOpRequestsRestResponse restResponse = (ListAdminOpRequestsRestResponse)response;
                ListAdminOpRequestCommandResponse commandResponse = restResponse.getResponse();
                // A null next anchor means the server has no more pages, so TheEnd stops further
                // scroll loading.
                nextPageAnchar = commandResponse.getNextPageAnchor();
                if(nextPageAnchar == null){
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                }else{
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }
            }
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state){
            case RUNNING:
                break;
            case DONE:
            case QUIT:
               // The finished request's own anchor is used, not nextPageAnchar, which
               // onRestComplete may already have moved on. Only a first-page request, with a null
               // anchor, ends the pull-to-refresh animation.
               if(null != request && request instanceof ListAdminOpRequestsRequest){

                   ListAdminOpRequestsRequest listAdminOpRequestsRequest = (ListAdminOpRequestsRequest)request;
                   currentPageAnchar = listAdminOpRequestsRequest.getRequestPageAnchar();
               }
                if(currentPageAnchar == null){
                    mPullToRefreshAttacher.setRefreshComplete();
                }
                break;
             default:
                    break;
        }

    }

}
