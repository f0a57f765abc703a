/*
 * Searches communities by keyword, pages by a one-based page offset, and returns the picked
 * community's id and name to the caller. Each text edit calls resetSearch, which calls loadData.
 * loadData sends a SearchEnterprisesCommunitiesRequest and sets the footer to Loading.
 * onRestComplete then clears or appends results and sets the footer to Idle or TheEnd. update
 * switches between the list and the blank view. onScroll asks loadData for the next page when a
 * touch scroll reaches the bottom. The footer state is the shared guard: Loading blocks a second
 * request, TheEnd blocks more pages until the keyword changes, and errors return it to Idle.
 */
package com.taltevo.android.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.enterprise.adapter.EnterpriseCommunityAdapter;
import com.taltevo.android.rest.enterprise.SearchEnterpriseCommunitiesRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.SearchCommunitiesRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.CommunityDoc;
import com.taltevo.rest.enterprise.SearchEnterpriseCommunityCommand;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 意向小区搜索
 *
 */
public class EnterpriseCommunitySearchActivity extends BaseFragmentActivity implements RestCallback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Extra key for the region id; this screen stores it but does not put it in the search
     * command.
     */
    private final static String KEY_REGION_ID = "key_region_id";

    private CleanableEditText mEtSearch;
    private TextView mTvBlank;
    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    private EnterpriseCommunityAdapter mAdapter;

    /**
     * The adapter holds this same list, so onRestComplete changes it in place and empty() calls
     * notifyDataSetChanged to show the change.
     */
    private List<CommunityDoc> mCommunityDTOs = new ArrayList<>();
    private String mKeyword;
    /**
     * One-based page counter: loadData increments it before each request, so the first request
     * sends offset 1.
     */
    private int mPage = 0;
    /**
     * True only while a finger drives the scroll; onScroll needs it before it loads more.
     */
    private boolean isUserOperation;

    /**
     * The caller gets RESULT_OK with key_community_id and key_community_name, or RESULT_CANCELED
     * if the tapped item was null.
     */
    public static void actionActivityForResult(Activity context, long regionId, int requestCode) {
        Intent intent = new Intent(context, EnterpriseCommunitySearchActivity.class);
        intent.putExtra(KEY_REGION_ID, regionId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_enterprise_community_choosen"));

        mTvBlank = (TextView) findViewById(Res.id(this, "tv_blank"));
        mEtSearch = (CleanableEditText) findViewById(Res.id(this, "txt_search"));
        mListView = (ListView) findViewById(Res.id(this, "list_search_result"));
        mAdapter = new EnterpriseCommunityAdapter(this, mCommunityDTOs);
        mLoadingFooter = new LoadingFooter(this);
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        mEtSearch.setHint(Res.string(this, "search_community_name"));
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mKeyword = (s != null) ? s.toString() : "";
                // Each edit restarts from page 1 and clears the footer state.
                resetSearch();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This first pass runs after the views exist, so the blank or list view matches the
        // adapter even before anything is typed.
        loadData();
    }

    private void loadData() {
        // Requests only go out for a non-empty keyword and an Idle footer; otherwise only the
        // empty/list views are refreshed.
        if (!Utils.isNullString(mKeyword) && mLoadingFooter.getState() == LoadingFooter.State.Idle) {

            // The views are refreshed before the request goes out, so they show the current items
            // while loading.
            update();

            // After a reset mPage goes from 0 to 1. After page 1 is answered, the next scroll
            // sends 2.
            mPage ++;

            SearchEnterpriseCommunityCommand cmd = new SearchEnterpriseCommunityCommand();
            cmd.setKeyword(mKeyword);
            cmd.setPageOffset(mPage);
            cmd.setPageSize(10);

            SearchEnterpriseCommunitiesRequest request = new SearchEnterpriseCommunitiesRequest(this, cmd);
            request.setRestCallback(this);
            // The footer is set to Loading before the request runs, so onScroll and loadData
            // cannot start a second request for the same page.
            mLoadingFooter.setState(LoadingFooter.State.Loading);
            executeRequest(request.call());

        }else{
            update();
        }
    }

    private void resetSearch() {
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        // 0 here becomes offset 1 on the next loadData.
        mPage = 0;
        loadData();
    }

    private void update() {
        if (mAdapter != null && !isFinishing()) {
            // The count comes from the adapter itself, so the footer view does not count as an
            // item.
            empty(mAdapter.getCount() == 0);
        }
    }

    private void empty(boolean value) {
        if (value) {
            mListView.setVisibility(View.GONE);
            mTvBlank.setVisibility(View.VISIBLE);

        } else {
            mTvBlank.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // Only the visible list needs notifying; in the empty branch the list, with its
            // footer, is hidden.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Other states, such as a fling, leave the flag as it is, so a fling that began with a
        // touch can still trigger a load.
        switch (scrollState) {
            // 当不滚动时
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
        //手动滑动到列表底部时加载下一页
        if (isUserOperation && mLoadingFooter.getState() != LoadingFooter.State.Loading
                && mLoadingFooter.getState() != LoadingFooter.State.TheEnd && (firstVisibleItem + visibleItemCount >= totalItemCount  && totalItemCount != 0
                && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) && mAdapter.getCount() > 0) {
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the ListView, so footer positions are handled by it. The
        // footer was added as not selectable, so taps on it are not delivered here.
        resultReturn(((CommunityDoc) mListView.getItemAtPosition(position)));
    }

    private void resultReturn(CommunityDoc communityDoc) {

        if (communityDoc == null) {
            setResult(Activity.RESULT_CANCELED);
        }else {
            Intent intent = new Intent();
            // The caller reads these literal keys; they must match on both sides.
            intent.putExtra("key_community_id", communityDoc.getId());
            intent.putExtra("key_community_name", communityDoc.getName());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast assumes this callback only receives responses from
        // SearchEnterpriseCommunitiesRequest.
        SearchCommunitiesRestResponse rsp = (SearchCommunitiesRestResponse) response;
        if (rsp != null) {
            List<CommunityDoc> dtos = rsp.getResponse();

            // Replies for an outdated keyword are ignored; the page is taken from the request
            // that answered.
            SearchEnterpriseCommunityCommand cmd = (SearchEnterpriseCommunityCommand) request.getCommand();
            if (cmd.getKeyword() == null || !cmd.getKeyword().equals(mKeyword)) {
                return true;
            }
            // mPage is taken from the request that answered, so the next loadData continues from
            // the page the server actually returned.
            mPage = cmd.getPageOffset();

            // Page 1 replaces the previous results; later pages append to them.
            if (mPage == 1) {
                mCommunityDTOs.clear();
            }

            // No results ends paging until the keyword changes.
            if (dtos == null || dtos.size() == 0) {
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            } else {
                mCommunityDTOs.addAll(dtos);
                // A non-empty page always keeps the footer Idle, so the end is found only when a
                // page comes back empty. For 23 results, pages 1 to 3 return 10, 10 and 3, and
                // page 4 returns none, which sets TheEnd.
                mLoadingFooter.setState(LoadingFooter.State.Idle);
            }
            update();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Going back to Idle lets a later scroll or edit send a request again. Returning false
        // passes the error on to the shared request handling.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        return false;
    }

    /**
     * State changes are not used here; the footer is driven only by onRestComplete and
     * onRestError.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
