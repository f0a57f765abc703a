/*
 * Lets the user search enterprises by keyword within one community and returns the chosen one to
 * the caller. Each text change resets paging and starts a first-page search. Each reply either
 * replaces the list (no page anchor was sent) or appends to it, then stores the next anchor. A
 * touch scroll to the bottom fetches the next page. The LoadingFooter state gates requests:
 * Loading blocks duplicates, TheEnd stops paging, and Idle allows a request. Tapping a row
 * finishes the activity with the enterprise id and name as extras.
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

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.enterprise.adapter.EnterpriseAdapter;
import com.taltevo.android.rest.enterprise.SearchEnterprisesRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.SearchEnterpriseRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.enterprise.SearchEnterpriseCommand;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseChoosenActivity extends BaseFragmentActivity implements RestCallback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Private extra key, so callers pass the community id through actionActivityForResult.
     */
    private static final String KEY_ENTERPRISE_COMMUNITY_ID = "key_enterprise_community_id";

    /**
     * Result extras set by resultReturn on RESULT_OK.
     */
    public static final String KEY_ENTERPRISE_ID = "key_enterprise_id";
    public static final String KEY_ENTERPRISE_NAME = "key_enterprise_name";

    private CleanableEditText mEtSearch;
    private TextView mTvBlank;
    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    private EnterpriseAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter and mutated in place, so the adapter sees
     * changes once empty(false) notifies it.
     */
    private List<EnterpriseDTO> mEnterpriseDTOs = new ArrayList<>();
    private String mKeyword;
    /**
     * Null means the next request asks for the first page; a non-null value is the anchor taken
     * from the last reply.
     */
    private Long mPageAnchor = null;
    /**
     * Set true by a touch scroll and false at idle; a fling leaves it unchanged, so a fling that
     * follows a touch scroll can still trigger paging.
     */
    private boolean isUserOperation;
    private long mCommunityId;

    public static void actionActivityForResult(Activity context, long communityId, int requestCode) {
        Intent intent = new Intent(context, EnterpriseChoosenActivity.class);
        intent.putExtra(KEY_ENTERPRISE_COMMUNITY_ID, communityId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_enterprise_choosen"));

        // Defaults to 0 when the caller passed no community id.
        mCommunityId = getIntent().getLongExtra(KEY_ENTERPRISE_COMMUNITY_ID, 0);

        mTvBlank = (TextView) findViewById(Res.id(this, "tv_blank"));
        mEtSearch = (CleanableEditText) findViewById(Res.id(this, "txt_search"));
        mListView = (ListView) findViewById(Res.id(this, "list_search_result"));
        mAdapter = new EnterpriseAdapter(this, mEnterpriseDTOs);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mLoadingFooter = new LoadingFooter(this);
        // The footer is added as non-selectable. It counts in getFooterViewsCount, which onScroll
        // uses to skip lists holding nothing but the footer.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);

        mEtSearch.setHint(Res.string(this, "search_enterprise_name"));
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
                // A null Editable becomes an empty keyword before the search is reset.
                mKeyword = (s != null) ? s.toString() : "";
                resetSearch();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On first launch mKeyword is still null, so this only runs update to pick the blank or
        // list view.
        loadData();
    }

    private void loadData() {
        // A request is sent only when the keyword passes Utils.isNullString's check and the footer
        // is Idle, which means no request is in flight and the end has not been reached.
        if (!Utils.isNullString(mKeyword) && mLoadingFooter.getState() == LoadingFooter.State.Idle) {

            update();

            SearchEnterpriseCommand cmd = new SearchEnterpriseCommand();
            cmd.setKeyword(mKeyword);
            cmd.setCommunityId(mCommunityId);
            cmd.setPageAnchor(mPageAnchor);
            // Ten results per page; the next page is located by the anchor, not by an offset.
            cmd.setPageSize(10);
            cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

            SearchEnterprisesRequest request = new SearchEnterprisesRequest(this, cmd);
            request.setRestCallback(this);
            // The footer is set to Loading before the request runs, so scroll callbacks during the
            // request cannot start a second one.
            mLoadingFooter.setState(LoadingFooter.State.Loading);
            executeRequest(request.call());

        }else{
            update();
        }
    }

    /**
     * Forcing Idle lets a new keyword search start even while an older request is in flight or the
     * end was reached. For example, typing "ab" right after "a" sends both requests, and
     * onRestComplete drops the "a" reply because its keyword no longer matches.
     */
    private void resetSearch() {
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        mPageAnchor = null;
        loadData();
    }

    /**
     * Skipped once the activity is finishing, so late replies do not touch views that are going
     * away.
     */
    private void update() {
        if (mAdapter != null && !isFinishing()) {
            empty(mAdapter.getCount() == 0);
        }
    }

    /**
     * Only the non-empty branch calls notifyDataSetChanged; the empty branch just hides the list.
     */
    private void empty(boolean value) {
        if (value) {
            mListView.setVisibility(View.GONE);
            mTvBlank.setVisibility(View.VISIBLE);

        } else {
            mTvBlank.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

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

    /**
     * Pages only when the last row is visible, the list is not empty and holds more than its
     * header and footer views, and the footer is neither Loading nor TheEnd. With 10 rows plus the
     * footer, totalItemCount is 11; first visible 5 plus 6 visible gives 11 >= 11, so loadData
     * runs.
     */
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
        // Reads the item through the ListView so positions include the footer offset. resultReturn
        // turns a null item into RESULT_CANCELED.
        resultReturn((EnterpriseDTO) mListView.getItemAtPosition(position));
    }

    private void resultReturn(EnterpriseDTO enterpriseDTO) {

        if (enterpriseDTO == null) {
            setResult(Activity.RESULT_CANCELED);
        }else {
            Intent intent = new Intent();
            intent.putExtra(KEY_ENTERPRISE_ID, enterpriseDTO.getId());
            intent.putExtra(KEY_ENTERPRISE_NAME, enterpriseDTO.getName());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Cast assumes the only request using this callback is a SearchEnterprisesRequest.
        SearchEnterpriseRestResponse rsp = (SearchEnterpriseRestResponse) response;
        if (rsp != null) {
            List<EnterpriseDTO> dtos = rsp.getResponse().getEnterprises();

            // Replies for an outdated keyword are ignored. The anchor of the request that
            // produced this response, not the current field, decides whether old results are
            // cleared.
            SearchEnterpriseCommand cmd = (SearchEnterpriseCommand) request.getCommand();
            if (cmd.getKeyword() == null || !cmd.getKeyword().equals(mKeyword)) {
                return true;
            }
            // The anchor sent with the request decides replace or append. A null anchor (first
            // page) clears the list, and a non-null anchor appends the new page.
            Long lastAnchor = cmd.getPageAnchor();

            if (lastAnchor == null) {
                mEnterpriseDTOs.clear();
            }
            // Saved before the end check; when it is null, the non-empty branch below sets TheEnd.
            mPageAnchor = rsp.getResponse().getNextPageAnchor();

            // An empty or null page, or a missing next anchor, marks the end, so scrolling stops
            // asking for more until the next keyword change.
            if (dtos == null || dtos.size() == 0) {
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            } else {
                mEnterpriseDTOs.addAll(dtos);
                // With 10 results and anchor 42, the footer returns to Idle and the next bottom
                // scroll sends anchor 42. With results but no anchor, it becomes TheEnd.
                mLoadingFooter.setState(mPageAnchor == null ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
            }
            update();
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Returning false leaves error handling to the shared request code; the footer goes back
        // to Idle so the page can be requested again.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        return false;
    }

    /**
     * Request state changes are not used here; the footer state tracks loading instead.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
